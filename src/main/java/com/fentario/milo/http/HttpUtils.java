/*
 * Reports on the device's network connection and on signs that it is not real phone hardware,
 * using only static methods that query Android system services, JVM system properties, Build
 * fields and a child process. Each connection helper reads NetworkInfo on its own and maps type
 * and subtype to a label or numeric code, so no state is shared between calls. checkIsNotRealPhone
 * runs readCpuInfo and then isEmulator, returning true at the first match. getMnc and isEmulator
 * take their Context from Util.getContext instead of a parameter, so that context must be
 * available before they run.
 */
package com.fentario.milo.http;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentario.milo.Util;
import com.fentario.milo.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HttpUtils {

    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean isNetworkAvailable(Context context) {
        // Scans every network the ConnectivityManager lists, not only the active one, so any
        // connected interface gives true; a missing service or a null array gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a text label for the active connection: "null" when none is active, "wifi", a
     * generation label for known mobile subtypes, otherwise "mobile_" or "type_" followed by the
     * raw integer, e.g. an unlisted mobile subtype n gives "mobile_n".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String type = "";
        // getActiveNetworkInfo returns null when no network is active, which is what the literal
        // "null" label stands for.
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            type = "null";
        } else {
            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = mNetworkInfo.getSubtype();
                // These subtype groups match the ones in networkType, so the text label and the
                // numeric code agree; a subtype added to one list belongs in the other too.
                if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    type = "2g";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    type = "3g";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    type = "4g";
                } else {
                    type = "mobile_" + nSubType;
                }
            } else {
                type = "type_" + mNetworkInfo.getType();
            }
        }
        return type;
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return 0、无网络， 1、为2G，2为3G，3为4G,4为Wifi
     */
    public static long networkType(Context context) {
        // Numeric form of getNetworkType with the same subtype grouping: 4 for wifi, 1, 2 and 3
        // for the three mobile groups, and 0 otherwise.
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        long type = 0;
        if (mNetworkInfo != null) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = 4;
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = mNetworkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    type = 1;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    type = 2;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    // Mobile subtypes outside the three groups, and types that are neither wifi
                    // nor mobile, leave type at 0, so 0 also covers these cases and not only no
                    // network.
                    type = 3;
                }
            }
        }
        return type;
    }

    /**
     * Returns "wifi" for a connected wifi network, the NetworkInfo extra info string for any other
     * connected type, and "" when not connected or when anything throws.
     */
    public static String netWorkType(Context context) {//连接配置类型
        String type = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // 网络类型
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                // 如果是wifi网络
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "wifi";
                } else {
                    type = info.getExtraInfo();
                }
            } else {
                type = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = "";
        }
        // getExtraInfo may return null, so null is turned into "" and the caller always gets a
        // non-null string.
        return type != null ? type : "";

    }

    /**
     * getNetworkOperator gives the MCC and MNC digits as one string; the value is logged and a
     * null becomes "".
     */
    public static String getMnc() {
        TelephonyManager telManager = (TelephonyManager) Util.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String mnc = telManager.getNetworkOperator();

        LogUtils.e("mnc = " + mnc);
        if (mnc == null) {
            mnc = "";
        }
        return mnc;
    }

    public static boolean isWifiProxy(Context context) {
        // Reads the JVM-wide proxy properties rather than asking a system service.
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1, which counts as no proxy; a port that is not an integer makes
        // parseInt throw NumberFormatException out of this method.
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return !TextUtils.isEmpty(proxyAddress) && (proxyPort != -1);
    }

    public static boolean checkVPN(Context context) {
        boolean isConnected = false;
        // Looks up the VPN network by type; a null NetworkInfo means no VPN entry and yields
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取VPN网络连接对应的NetworkInfo
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        // 根据该NetworkInfo判断VPN是否处于连接状态
        if (info != null)
            isConnected = info.isConnected();
        return isConnected;
    }

    //    使用读取CPU信息办法
    public static boolean checkIsNotRealPhone() {
        // readCpuInfo returns lowercased text, so the lowercase "intel" and "amd" checks match any
        // case; if reading failed the text is "" and only isEmulator decides.
        String cpuInfo = readCpuInfo();
        LogUtils.e("cpuINfo = " + cpuInfo);
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            LogUtils.e("contain inter or amd");
            return true;
        }
        if (isEmulator()) {
            LogUtils.e("isEmulator ----");
            return true;
        }
        return false;

    }

    /**
     * Runs cat on /proc/cpuinfo in a child process, joins its output and lowercases it; any
     * IOException leaves the result as "".
     */
    private static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            // Lines are appended without separators, so a substring check can match across a line
            // boundary.
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
            LogUtils.e("cpuInfo = " + result);
        } catch (IOException ex) {

        }
        return result;
    }

    private static boolean notHasLightSensorManager(Context context) {
        // True when the sensor service reports no default light sensor.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == lightSensor) {
            return true;
        }
        return false;
    }


    private static boolean notHasBlueTooth() {
        return false;
    }


    private static boolean isEmulator() {
        boolean check = false;
        // Probes whether any activity resolves ACTION_DIAL for a tel: URI; when none does,
        // canResolveIntent is false and that alone makes the result true.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        ComponentName component = intent.resolveActivity(Util.getContext().getPackageManager());
        boolean canResolveIntent = (component != null);

        // The operator name is read, lowercased and logged here, then read again inside the
        // condition below.
        String operatorName = ((TelephonyManager) Util.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase();
        LogUtils.e("fingerPrint = " + Build.FINGERPRINT + "  model = " + Build.MODEL + "  serial = " + Build.SERIAL + " manufacturer = " + Build.MANUFACTURER
                + " product = " + Build.PRODUCT + " device = " + Build.DEVICE + " operatorName = " + operatorName
                + "  canResolveIntent = " + canResolveIntent
        );
        // All checks are ORed, so one match decides; the FINGERPRINT prefix, MODEL, MANUFACTURER,
        // HARDWARE and DEVICE checks are case-sensitive, the vbox and test-keys checks lowercase
        // first, and the generic rule needs both BRAND and DEVICE to start with generic.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("x86")
                || Build.HARDWARE.contains("64")
                || Build.DEVICE.contains("x86")
                || Build.DEVICE.contains("64")
                || (Build.BRAND.startsWith("generic")/*专有属性*/ &&
                (Build.DEVICE.startsWith("generic"))/*模拟器设备信息 包含 generic，真实 localhost */)
                /*专有属性*/
                || "google_sdk".equals(Build.PRODUCT)
                || (((TelephonyManager) Util.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()/*移动网络运营商名称*/.toLowerCase().equals("android")/* 直接含有关键字，一定不是真机*/)
                /*没有这个 action，直接返回*/
                || !canResolveIntent)
            check = true;
        return check;
    }
}
