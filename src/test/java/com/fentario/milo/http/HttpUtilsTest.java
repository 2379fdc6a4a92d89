/*
 * Robolectric tests of HttpUtils' network-type, proxy, VPN, emulator and operator helpers. Each
 * case sets state on the shadow ConnectivityManager or TelephonyManager, or sets system
 * properties, and then reads the helper's answer. The only state shared between tests is the
 * application context and its connectivity manager.
 */
package com.fentario.milo.http;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

    /**
     * Builds a NetworkInfo of the given type and subtype whose detailed state is always CONNECTED,
     * so only the State argument varies.
     */
    private static NetworkInfo net(int type, int sub, State state) {
        return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, sub, true, state);
    }

    @Test
    public void networkTypeNamesAndCodes() {
        // Each row is type, subtype, expected name and expected code. Wi-Fi maps to 4, and LTE,
        // UMTS and EDGE map to 4g/3g/2g with codes 3/2/1. NR, subtype 20, fits none of these
        // classes, so it yields "mobile_20" and code 0.
        Object[][] cases = {{TYPE_WIFI, 0, "wifi", 4L}, {TYPE_MOBILE, NETWORK_TYPE_LTE, "4g", 3L},
                {TYPE_MOBILE, NETWORK_TYPE_UMTS, "3g", 2L}, {TYPE_MOBILE, NETWORK_TYPE_EDGE, "2g", 1L},
                {TYPE_MOBILE, NETWORK_TYPE_NR, "mobile_20", 0L}};
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(net((int) c[0], (int) c[1], State.CONNECTED));
            assertEquals(c[2], HttpUtils.getNetworkType(app));
            assertEquals(c[3], HttpUtils.networkType(app));
        }
        // netWorkType returns "wifi" for Wi-Fi; for mobile it returns the network's extra info, or
        // "" when there is none.
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_WIFI, 0, State.CONNECTED));
        assertEquals("wifi", HttpUtils.netWorkType(app));
        NetworkInfo mobile = net(TYPE_MOBILE, NETWORK_TYPE_LTE, State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertEquals("", HttpUtils.netWorkType(app));
        mobile.setExtraInfo("cmnet");
        assertEquals("cmnet", HttpUtils.netWorkType(app));
        // A disconnected Wi-Fi network reads as "", and having no active network at all gives
        // "null" and code 0.
        shadowOf(cm).setActiveNetworkInfo(net(TYPE_WIFI, 0, State.DISCONNECTED));
        assertEquals("", HttpUtils.netWorkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("null", HttpUtils.getNetworkType(app));
        assertEquals(0, HttpUtils.networkType(app));
    }

    @Test
    public void proxyAndVpn() {
        // A proxy host alone is not enough; isWifiProxy answers true only once the port is set as
        // well.
        System.setProperty("http.proxyHost", "10.0.0.1");
        assertFalse(HttpUtils.isWifiProxy(app));
        System.setProperty("http.proxyPort", "8888");
        assertTrue(HttpUtils.isWifiProxy(app));
        // Both properties are cleared so later tests run without a proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");

        // With no VPN network registered the check is false; registering a connected TYPE_VPN
        // network makes it true.
        assertFalse(HttpUtils.checkVPN(app));
        shadowOf(cm).setNetworkInfo(TYPE_VPN, net(TYPE_VPN, 0, State.CONNECTED));
        assertTrue(HttpUtils.checkVPN(app));
    }

    @Test
    public void emulatorCheckAndMnc() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkOperatorName("T-Mobile");
        assertTrue(HttpUtils.checkIsNotRealPhone()); // nothing answers the dial intent
        // Once any activity resolves the DIAL intent for a tel: URI, the device counts as a real
        // phone, until the operator name is set to "Android".
        Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:123456"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = dialer.activityInfo.name = "dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertFalse(HttpUtils.checkIsNotRealPhone());
        shadowOf(tm).setNetworkOperatorName("Android");
        assertTrue(HttpUtils.checkIsNotRealPhone());

        // getMnc returns the whole operator string, and "" in place of null.
        shadowOf(tm).setNetworkOperator("46001");
        assertEquals("46001", HttpUtils.getMnc());
        shadowOf(tm).setNetworkOperator(null);
        assertEquals("", HttpUtils.getMnc());
    }
}
