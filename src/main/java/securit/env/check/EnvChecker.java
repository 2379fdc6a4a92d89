/*
 * Runs independent, stateless checks of the device and app environment; the only shared data are
 * the constant tables of su paths, cloner markers and VPN prefixes. isRooted, isDevelopModeOpen
 * and isVpnOpen return booleans directly. checkEmulator and checkVirtual instead hand their answer
 * to a WithString callback, as Gson JSON of an EmulatorCheckInfo or as the text "true"/"false",
 * and skip the call when the callback is null. The emulator check reads build properties and the
 * light sensor, and the cloner check reads the app's data directory path; both stop at the first
 * trait matched.
 */
package securit.env.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import t.securit.api.EmulatorCheckInfo;
import t.securit.api.WithString;

/**
 * Checks of the device environment: root, developer mode, emulator, app cloner, VPN, installed apps.
 */
public class EnvChecker {

    /**
     * Fixed locations of an su binary; if any one of them exists, the device is reported as
     * rooted.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"
    };

    // Cloner traits: a known cloner's package or its "virtual" dir in the data path, or the app's dir nested in another dir that also names the package.
    private static final String[] CLONER_MARKERS = {
            "/virtual/", "com.lbe.parallel", "com.excelliance", "io.va.exposed", "com.bly.dkplat"
    };

    /**
     * Interface-name prefixes taken as a VPN; matching uses startsWith, so names such as "tun0"
     * and "ppp1" both count.
     */
    private static final String[] VPN_PREFIXES = {"tun", "ppp", "pptp"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Without any su file, a build whose tags contain test-keys is still reported as rooted;
        // null tags count as not rooted.
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    public static boolean isDevelopModeOpen(Context context) {
        // The default 0 means a device without this setting reads as developer mode off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Calls back with {"isEmulator":bool,"reason":"..."}; the reason names the first trait found, "" when none.
     */
    public static void checkEmulator(Context context, WithString withString) {
        // The reason string doubles as the verdict: empty means no trait matched, so isEmulator is
        // false.
        String reason = emulatorReason(context);
        EmulatorCheckInfo info = new EmulatorCheckInfo();
        info.isEmulator = !reason.isEmpty();
        info.reason = reason;
        // The callback runs synchronously on the caller's thread, before checkEmulator returns.
        if (withString != null) withString.Call(new Gson().toJson(info));
    }

    /**
     * Tests build properties in a fixed order and returns the label of the first match, so a
     * device with both a generic fingerprint and goldfish hardware gives "fingerprint generic".
     * Every Build field passes through nonNull, so a null property never throws. Only when no
     * build trait matches does it ask SensorManager for a light sensor; a missing sensor service
     * and a missing light sensor are both reported as "no light sensor".
     */
    private static String emulatorReason(Context context) {
        String fingerprint = nonNull(Build.FINGERPRINT);
        String model = nonNull(Build.MODEL);
        String hardware = nonNull(Build.HARDWARE);
        String product = nonNull(Build.PRODUCT);
        if (fingerprint.startsWith("generic")) return "fingerprint generic";
        if (fingerprint.startsWith("unknown")) return "fingerprint unknown";
        if (model.contains("google_sdk")) return "model google_sdk";
        if (model.contains("Emulator")) return "model Emulator";
        if (model.contains("Android SDK built for")) return "model Android SDK built for";
        if (nonNull(Build.MANUFACTURER).contains("Genymotion")) return "manufacturer Genymotion";
        if (hardware.contains("goldfish")) return "hardware goldfish";
        if (hardware.contains("ranchu")) return "hardware ranchu";
        // "sdk" and "google_sdk" must match exactly, but any product starting with sdk_gphone
        // matches; the reason carries the actual value, e.g. product sdk_gphone_x86 gives "product
        // sdk_gphone_x86".
        if (product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_gphone")) {
            return "product " + product;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            return "no light sensor";
        }
        return "";
    }

    /**
     * Calls back "true" when the app runs inside an app cloner, else "false".
     */
    public static void checkVirtual(Context context, WithString withString) {
        boolean virtual = isVirtualDataDir(dataDir(context), context.getPackageName());
        if (withString != null) withString.Call(String.valueOf(virtual));
    }

    /**
     * Prefers ApplicationInfo.dataDir, then the parent of getFilesDir(), then ""; an empty path
     * makes isVirtualDataDir return false, because no marker and no segment can match it.
     */
    private static String dataDir(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && info.dataDir != null) {
            return info.dataDir;
        }
        File filesDir = context.getFilesDir();
        return filesDir == null ? "" : filesDir.getParent();
    }

    /**
     * Either a marker anywhere in the path or two or more segments containing the package name
     * counts as cloned. Segments match with contains, so a segment like com.example.app_2 also
     * counts.
     */
    private static boolean isVirtualDataDir(String dataDir, String pkg) {
        if (dataDir == null || pkg == null) {
            return false;
        }
        for (String marker : CLONER_MARKERS) {
            if (dataDir.contains(marker)) {
                return true;
            }
        }
        // Example: for /data/data/com.example.app/x/com.example.app and package com.example.app,
        // two segments match, so count is 2 and the result is true; a plain
        // /data/user/0/com.example.app gives 1 and false.
        int count = 0;
        for (String segment : dataDir.split("/")) {
            if (segment.contains(pkg)) {
                count++;
            }
        }
        return count > 1;
    }

    public static boolean isVpnOpen() {
        try {
            // A null interface enumeration makes Collections.list throw, which the catch below
            // turns into a false result.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Interfaces that are down are skipped even when their names match a prefix.
                if (!ni.isUp()) {
                    continue;
                }
                String name = ni.getName();
                for (String prefix : VPN_PREFIXES) {
                    if (name != null && name.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating interfaces is printed and reported as no VPN.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Package names of the installed packages.
     */
    public static List<String> getInstalledApps(Context context) {
        // Returns an empty list rather than null when no PackageManager is available.
        List<String> names = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return names;
        }
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
