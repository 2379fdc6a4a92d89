/*
 * Checks READ_PHONE_STATE, reads the line numbers of the first SIM slot and, on API 22 and above,
 * the second, and logs them. It then probes for a second SIM through a reflective TelephonyManager
 * call. The probe result is kept in the static isDouble field. It is also saved to the default
 * SharedPreferences under ISDOUBLE, SIMCARD, SIMCARD_1 and SIMCARD_2. getNumber must call
 * initIsDoubleTelephone before it reads isDouble, because each probe rewrites the field.
 */
package com.fentario.milo.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.fentario.milo.Util;

import java.lang.reflect.Method;

public class TelephoneUtil {

    /**
     * Holds the result of the last probe: initIsDoubleTelephone sets it and getNumber reads it.
     */
    static boolean isDouble = false;

    static String ISDOUBLE = "ISDOUBLE";
    static String SIMCARD = "SIMCARD";
    static String SIMCARD_1 = "SIMCARD_1";
    static String SIMCARD_2 = "SIMCARD_2";

    public static void getNumber() {
        // Without the permission, nothing is read, probed or stored.
        if (ActivityCompat.checkSelfPermission(Util.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("没有手机权限 -------");
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) Util.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber1 = telephonyManager.getLine1Number();
        // SubscriptionManager.from needs API 22. Slot index 1 is the second slot, and an empty
        // slot returns null, which leaves phoneNumber2 null.
        SubscriptionInfo sim2 = Build.VERSION.SDK_INT >= 22 ? SubscriptionManager.from(Util.getContext()).getActiveSubscriptionInfoForSimSlotIndex(1) : null;
        String phoneNumber2 = sim2 == null ? null : sim2.getNumber();

        //判断是否为双卡手机
        initIsDoubleTelephone(Util.getContext());

        LogUtils.e("phoneNumber1 = " + phoneNumber1 + "  phoneNumber2 = " + phoneNumber2);

        if (isDouble) {
            LogUtils.e("这是双卡手机----");
        }else {
            LogUtils.e("这是单卡手机-----");
        }
    }


    private static void initIsDoubleTelephone(Context context) {
        // Starts as true and is cleared only if the reflective lookup or call throws, so a device
        // without getSimStateGemini counts as single-SIM.
        isDouble = true;
        Object sim1State = null;
        Object sim2State = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method getSimState = TelephonyManager.class.getMethod("getSimStateGemini", int.class);
            sim1State = getSimState.invoke(telephonyManager, 0);
            sim2State = getSimState.invoke(telephonyManager, 1);
        } catch (Exception e) {
            isDouble = false;
            e.printStackTrace();
            LogUtils.e("1_ISSINGLETELEPHONE = " + e.getMessage());
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (isDouble) {
        /*
        * 设置是否为双卡手机
        * */
            editor.putBoolean(ISDOUBLE, true);
            // Both slot states are compared as strings against "5". The four branches cover: both
            // match, only slot two, only slot one, or neither.
            if (sim1State.toString().equals("5") && sim2State.toString().equals("5")) {
            /*
            * 双卡可用
            * */
                if (!pref.getString(SIMCARD, "2").equals("0") && !pref.getString(SIMCARD, "2").equals("1")) {
                    editor.putString(SIMCARD, "0");
                }
                editor.putBoolean(SIMCARD_1, true);
                editor.putBoolean(SIMCARD_2, true);
                LogUtils.e("双卡可用 ------");
            } else if (!sim1State.toString().equals("5") && sim2State.toString().equals("5")) {
            /*
            * 卡二可用
            * */
                if (!pref.getString(SIMCARD, "2").equals("0") && !pref.getString(SIMCARD, "2").equals("1")) {
                    editor.putString(SIMCARD, "1");
                }
                editor.putBoolean(SIMCARD_1, false);
                editor.putBoolean(SIMCARD_2, true);
                LogUtils.e("卡二可用");
            } else if (sim1State.toString().equals("5") && !sim2State.toString().equals("5")) {
            /*
            * 卡一可用
            * */
                if (!pref.getString(SIMCARD, "2").equals("0") && !pref.getString(SIMCARD, "2").equals("1")) {
                    editor.putString(SIMCARD, "0");
                }
                editor.putBoolean(SIMCARD_1, true);
                editor.putBoolean(SIMCARD_2, false);
                LogUtils.e("卡一可用");
            } else {
            /*
            * 飞行模式 or 没有检测到手机卡
            * */
                editor.putBoolean(SIMCARD_1, false);
                editor.putBoolean(SIMCARD_2, false);
                LogUtils.e("飞行模式");
            }
        } else {
        /*
        * 只有一个卡，就把当前SIM设为卡一
        * */
            editor.putString(SIMCARD, "0");
            editor.putBoolean(ISDOUBLE, false);
        }
        // All edits from whichever branch ran are applied together in this one call.
        editor.apply();
    }
}
