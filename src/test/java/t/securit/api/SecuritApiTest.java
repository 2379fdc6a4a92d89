/*
 * Checks SecuritApi's device and environment probes. Build tags, the fingerprint, the
 * developer-settings flag, sensors, the data directory, installed packages, telephony values and a
 * bound install-referrer service are all set through Robolectric shadows. Answers that come
 * through a WithString callback are captured by call(), which returns whatever the callback stored
 * before the call returned. The referrer answer comes after a service bind, so that test idles the
 * main looper and reads out[0] afterwards.
 */
package t.securit.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.function.Consumer;

import securit.env.check.EnvChecker;

@RunWith(RobolectricTestRunner.class)
public class SecuritApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array lets the callback lambda write its result. call() resets it to null, so a
     * callback that has not yet fired yields null.
     */
    private final String[] out = new String[1];

    private String call(Consumer<WithString> f) {
        out[0] = null;
        f.accept(s -> out[0] = s);
        return out[0];
    }

    @Test
    public void checkEnvReportsEverySignal() {
        // The test-keys tag, a generic fingerprint and developer settings set to 1 turn on the
        // emulator, root and debug signals, and the fingerprint is named as the emulator reason.
        // The test does not control the VPN value, so it is compared with a direct EnvChecker call
        // instead.
        ShadowBuild.setTags("test-keys");
        ShadowBuild.setFingerprint("generic/sdk/x");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        JsonObject r = new Gson().fromJson(call(w -> SecuritApi.CheckEnv(app, w)), JsonObject.class);
        assertTrue(r.get("IsRunEmu").getAsBoolean());
        assertEquals("fingerprint generic", r.get("EmuCheckReason").getAsString());
        assertFalse(r.get("IsRunVirtual").getAsBoolean());
        assertTrue(r.get("IsRooted").getAsBoolean());
        assertTrue(r.get("isOpenDebug").getAsBoolean());
        assertEquals(EnvChecker.isVpnOpen(), r.get("IsVpnOpen").getAsBoolean());
    }

    @Test
    public void eachCheckAlone() {
        ShadowBuild.setTags("release-keys");
        assertFalse(SecuritApi.HasRoot());
        assertFalse(SecuritApi.IsOpenDevelopMode(app));
        // Robolectric's sensor manager starts with no light sensor, which is reported as an
        // emulator. Adding a TYPE_LIGHT sensor turns the flag off and leaves the reason empty.
        assertEquals("{\"isEmulator\":true,\"reason\":\"no light sensor\"}", call(w -> SecuritApi.IsRunOnEmulator(app, w)));
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertEquals("{\"isEmulator\":false,\"reason\":\"\"}", call(w -> SecuritApi.IsRunOnEmulator(app, w)));

        // The default data directory reports "false", and each of the two substituted directories
        // reports "true".
        assertEquals("false", call(w -> SecuritApi.IsRunOnVirtual(app, w)));
        app.getApplicationInfo().dataDir = "/data/data/com.lbe.parallel/virtual/x";
        assertEquals("true", call(w -> SecuritApi.IsRunOnVirtual(app, w)));
        app.getApplicationInfo().dataDir = "/data/user/0/com.app.clone/com.fentario.milo/files/com.fentario.milo";
        assertEquals("true", call(w -> SecuritApi.IsRunOnVirtual(app, w)));

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // GetAppList returns a JSON array of package names that includes both the app's own
        // package and the one installed here.
        assertTrue(new Gson().fromJson(SecuritApi.GetAppList(app), List.class).containsAll(List.of("com.fentario.milo", "com.example.other")));

        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Both operator values set on the shadow TelephonyManager come back unchanged.
        shadowOf(tm).setNetworkOperator("46001");
        shadowOf(tm).setNetworkOperatorName("Unicom");
        assertEquals("46001", SecuritApi.getNetworkOperator(app));
        assertEquals("Unicom", SecuritApi.getNetworkOperatorName(app));
    }

    @Test
    public void referrerFromPlayStoreService() {
        ComponentName cn = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = cn.getPackageName();
        store.versionCode = 80837300;
        ServiceInfo si = new ServiceInfo();
        si.name = cn.getClassName();
        store.services = new ServiceInfo[]{si};
        shadowOf(app.getPackageManager()).installPackage(store);
        // The stub service puts the requested package name into the referrer and fixed click and
        // install-begin times. The expected JSON maps these to referrerClickTime 11 and
        // appInstallTime 22.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle in) {
                Bundle b = new Bundle();
                b.putString("install_referrer", "src-" + in.getString("package_name"));
                b.putLong("referrer_click_timestamp_seconds", 11);
                b.putLong("install_begin_timestamp_seconds", 22);
                b.putBoolean("google_play_instant", true);
                return b;
            }
        });
        call(w -> SecuritApi.GetReferrerUrl(app, w));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"referrerUrl\":\"src-com.fentario.milo\",\"appInstallTime\":22,"
                + "\"referrerClickTime\":11,\"instantExperienceLaunched\":true}", out[0]);
    }

    @Test
    public void referrerWithoutPlayStoreStillCallsBack() {
        // When the store service is not installed, the callback still fires before the call
        // returns, with zero times, false and no referrerUrl key.
        assertEquals("{\"appInstallTime\":0,\"referrerClickTime\":0,\"instantExperienceLaunched\":false}",
                call(w -> SecuritApi.GetReferrerUrl(app, w)));
    }
}
