/*
 * Reads SIM, battery and Wi-Fi details from system services as string values for form fields. Each
 * falls back to "" or "0" when a service, context or value is unavailable, so callers get every
 * key. getSim and getChargeStatus use the context held by Util, while getWifiName takes one as a
 * parameter.
 */
package com.fentario.milo.http;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.fentario.milo.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Device fields sent with the ad reports: SIM, charge status and Wi-Fi name.
 */
public class HttpParamUtil {

    /**
     * simOperator, simOperatorName, simCountry, simState; "" when unknown.
     */
    public static Map<String, String> getSim() {
        Map<String, String> map = new HashMap<>();
        Context context = Util.getContext();
        // A null context leaves tm null, so every SIM field falls back to "".
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            map.put("simOperator", "");
            map.put("simOperatorName", "");
            map.put("simCountry", "");
            map.put("simState", "");
            return map;
        }
        map.put("simOperator", nonNull(tm.getSimOperator()));
        map.put("simOperatorName", nonNull(tm.getSimOperatorName()));
        map.put("simCountry", nonNull(tm.getSimCountryIso()));
        // The state is sent as the platform's numeric SIM-state constant.
        map.put("simState", String.valueOf(tm.getSimState()));
        return map;
    }

    /**
     * isCharging "1"/"0" and battery level in percent ("" when unknown), from the sticky battery broadcast.
     */
    public static Map<String, String> getChargeStatus() {
        Map<String, String> map = new HashMap<>();
        Context context = Util.getContext();
        Intent intent = null;
        if (context != null) {
            try {
                // With a null receiver nothing is registered; the call only returns the last
                // sticky battery broadcast, or null.
                intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent == null) {
            map.put("isCharging", "0");
            map.put("battery", "");
            return map;
        }
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Counts as charging when any power source is plugged in, or when the status reports
        // charging or full.
        boolean charging = plugged != 0 || status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        map.put("isCharging", charging ? "1" : "0");
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level is scaled to percent with integer division, so level 45 on scale 50 gives 90; a
        // missing level or a zero scale yields "".
        map.put("battery", level >= 0 && scale > 0 ? String.valueOf(level * 100 / scale) : "");
        return map;
    }

    /**
     * SSID of the connected Wi-Fi without its quotes; "" when unknown.
     */
    public static String getWifiName(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // "<unknown ssid>" is the placeholder the platform returns when no SSID can be read.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // The platform quotes SSIDs it can decode as text, so a quoted "Home" becomes Home; the
        // length check keeps a lone quote from being cut.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
