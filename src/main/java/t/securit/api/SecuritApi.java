/*
 * Wraps EnvChecker and ReferrerHelper in static entry points for root, developer mode,
 * virtual-environment, emulator, VPN, installed-app and referrer checks, plus carrier lookups
 * through TelephonyManager. CheckEnv runs the synchronous checks first, then chains two callbacks:
 * the emulator result is parsed and stored, then the virtual check starts, and only after it
 * answers is the shared CheckEnvResult serialized and handed to the caller.
 */
package t.securit.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

import securit.env.check.ReferrerHelper;
import securit.env.check.EnvChecker;

public class SecuritApi {

    /**
     * 是否ROOT
     */
    public static boolean HasRoot() {
        return EnvChecker.isRooted();
    }

    /**
     * 是否开启开发者模式
     */
    public static boolean IsOpenDevelopMode(Context context) {
        return EnvChecker.isDevelopModeOpen(context);
    }

    public static void IsRunOnVirtual(Context context, WithString withString) {
        EnvChecker.checkVirtual(context, withString);
    }


    /**
     * 是否在模拟器上运行
     */
    public static void IsRunOnEmulator(Context context, WithString withString) {
        EnvChecker.checkEmulator(context,withString);
    }

    /**
     * Expects result as JSON matching EmulatorCheckInfo; the virtual check starts only from here,
     * so both asynchronous answers land in the same CheckEnvResult before it is reported.
     */
    private static void onEmulatorChecked(CheckEnvResult checkEnvResult, Context context, WithString withString, String result) {
        EmulatorCheckInfo emulatorCheckInfo = GsonUtils.fromJson(result, EmulatorCheckInfo.class);
        checkEnvResult.IsRunEmu = emulatorCheckInfo.isEmulator;
        checkEnvResult.EmuCheckReason = emulatorCheckInfo.reason;

        IsRunOnVirtual(context, t -> onVirtualChecked(checkEnvResult, withString, t));
    }

    private static void onVirtualChecked(CheckEnvResult checkEnvResult, WithString withString, String t) {
        // Boolean.parseBoolean gives true only for "true" in any case; null or other text yields
        // false.
        checkEnvResult.IsRunVirtual = Boolean.parseBoolean(t);

        String str = new Gson().toJson(checkEnvResult);

        Log.d("SecuritUtils", "CheckEnv: \n" + str);
        // With a null callback the result is only logged.
        if (withString != null) withString.Call(str);
    }

    /**
     * 获取已安装应用列表(JSON)
     */
    public static String GetAppList(Context context) {
        return GsonUtils.toJson(EnvChecker.getInstalledApps(context));
    }



    /**
     * 检测运行环境，结果以JSON回调
     */
    public static void CheckEnv(Context context, WithString withString) {
        // Both lambdas below capture this object, so it lives on until the last callback
        // serializes it.
        CheckEnvResult checkEnvResult = new CheckEnvResult();

        checkEnvResult.IsRooted = HasRoot();
        checkEnvResult.isOpenDebug = IsOpenDevelopMode(context);
        checkEnvResult.IsVpnOpen=EnvChecker.isVpnOpen();

        IsRunOnEmulator(context, t -> onEmulatorChecked(checkEnvResult, context, withString, t));
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when no telephony service is available.
        if (manager == null) return "";
        return manager.getNetworkOperator();
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) return "";
        return manager.getNetworkOperatorName();
    }

    public static void GetReferrerUrl(Context context, WithString withString) {
        ReferrerHelper.requestReferrerUrl(context, withString);
    }

}
