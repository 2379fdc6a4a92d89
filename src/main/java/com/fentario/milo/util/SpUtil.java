/*
 * Stores and reads app flags, counters, timestamps and server-supplied switches in three private
 * SharedPreferences files: "sp_splash", "sp_setting" and "sp_name_new". Each is reached through
 * Util.getContext(). Every writer pairs with a reader that uses the same file and key, so renaming
 * a key or file in one method means changing its partner too. Writes use apply(), which updates
 * the in-memory values at once and persists them in the background, so a reader called right after
 * a writer sees the new value. A key that was never written falls back to the default hard-coded
 * in its reader.
 */
package com.fentario.milo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentario.milo.Util;

public class SpUtil {
    /**
     * Returns true until putSplashFirst(false) has been stored, because a missing "splashFirst"
     * key defaults to true.
     */
    public static boolean isSplashFirst(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("splashFirst",true);
    }

    public static void putSplashFirst(boolean isSplashFirst){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("splashFirst",isSplashFirst).apply();
    }

    /**
     * Follows the same pattern as isSplashFirst with key "firstrecordtime": it stays true until
     * putFirstRecordTime writes false.
     */
    public static boolean isFirstRecordTime(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("firstrecordtime",true);
    }

    public static void putFirstRecordTime(boolean isFirstRecordTime){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("firstrecordtime",isFirstRecordTime).apply();
    }

    public static void putNewUserPrize(int prize){
        Util.getContext().getSharedPreferences("sp_setting", Context.MODE_PRIVATE).edit().putInt("newUserPrize",prize).apply();
    }

    /**
     * Reads from "sp_setting", not "sp_splash", and returns 2888 when putNewUserPrize has never
     * run.
     */
    public static int getNewUserPrize(){
        return Util.getContext().getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getInt("newUserPrize",2888);
    }

    //保存开关配置
    public static void saveNoAdConfig(int noAd){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putInt("no_ad",noAd).apply();
    }

    /**
     * Only a stored value of exactly 1 gives true. A missing key (default 0), or any other number
     * such as 2, gives false.
     */
    public static boolean shieldAd(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("no_ad",0) == 1;
    }

    /**
     * Writes all nine values through one editor, so they are applied together. isNetShield,
     * isSplashShield, isTopOnCash, hideXwLevel, isShowDownloadConfirm, isShieldUser, isPlainapk,
     * getSplashSep and getCountry each read one of them back.
     */
    public static void setShieldConfig(int shieldNet,int shieldSplash,int isTopOnCash,int hideXwLevel,int isShowDownloadConfirm,
                                       int isShieldUser,int isPlainApk,int splashSep,String country){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putInt("netshield",shieldNet)
                .putInt("splashshield",shieldSplash).putInt("topon_cash",isTopOnCash).putInt("hide_xw",hideXwLevel).putInt("download_confirm",isShowDownloadConfirm)
                .putInt("shield_user",isShieldUser).putInt("plainapk",isPlainApk).putInt("splashsep",splashSep).putString("country",country).apply();
    }

    public static String getCountry(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getString("country","");
    }

    /**
     * Returns the raw stored number, or 2 if setShieldConfig has not stored one.
     */
    public static int getSplashSep(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("splashsep",2);
    }

    //记录最近一次开屏广告展示的时间
    public static void saveSplashAdShowTime(){
        // Stores wall-clock milliseconds; getSplashAdShowTime returns 0 until this has run once.
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putLong("splashAdShowTime",System.currentTimeMillis()).apply();
    }

    public static long getSplashAdShowTime(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getLong("splashAdShowTime",0);
    }

    public static boolean isPlainapk(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("plainapk",0) == 1;
    }

    public static boolean isSplashShield(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("splashshield",0) == 1;
    }

    public static boolean isNetShield(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("netshield",0) == 1;
    }

    public static void putFirstActiveTime(long firstActiveTime){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putLong("first_active_time",firstActiveTime).apply();
    }

    public static long getFirstActiveTime(){
        // Defaults to -1, so "never stored" can be told apart from a timestamp passed to
        // putFirstActiveTime.
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getLong("first_active_time",-1);
    }

    public static void uploadNextActiveEvent(){
        // Sets a one-way flag: no method here writes false to "ks_active_next_stay", so once set,
        // isUploadNextStay stays true. uploadWeekStay behaves the same for its key.
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("ks_active_next_stay",true).apply();
    }

    public static void uploadWeekStay(){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("ks_active_week_stay",true).apply();
    }

    public static boolean isUploadNextStay(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("ks_active_next_stay",false);
    }

    public static boolean isUploadWeekStay(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("ks_active_week_stay",false);
    }

    public static boolean isTopOnCash(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("topon_cash",0) == 1;
    }

    /**
     * Unlike the shield getters that compare with 1, this returns the stored int unchanged
     * (default 0), so values above 1 reach the caller as they are.
     */
    public static int hideXwLevel(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("hide_xw",0);
    }

    public static void initToponSdk(){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("init_topon",true).apply();
    }

    public static boolean hasInitToponSdk(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("init_topon",false);
    }

    /**
     * Defaults to false. firstSplashInited sets it to true, and nothing here resets it;
     * initToponSdk and hasInitToponSdk pair the same way.
     */
    public static boolean firstSplashInit(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("first_sdk_init",false);
    }

    public static void firstSplashInited(){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("first_sdk_init",true).apply();
    }

    public static boolean isShowDownloadConfirm(){
        SharedPreferences sp = Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE);
        // The log reads with default -1 but the return reads with default 0, so a missing key logs
        // -1 and returns false.
        LogUtils.e("showDownloadConfirm Dialog ----- + " + sp.getInt("download_confirm", -1));
        return sp.getInt("download_confirm", 0) == 1;
    }

    public static int isShieldUser(){
        // Returns the raw int (default 0) rather than a boolean, so any stored value passes
        // through unchanged.
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("shield_user",0);
    }

    //是否需要实名认证  0不需要  1 需要
    public static void putRealNameVerify(int needRealName){
        LogUtils.e("needRealName = " + needRealName);
        // Stores the value as given; nothing limits it to 0 or 1.
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putInt("need_real_name_verify",needRealName).apply();
    }

    public static int isNeedRealNameVerify(){
        return Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getInt("need_real_name_verify",0);
    }

    public static void setBlackUser(){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("black_user",true).apply();
    }

    public static void clearBlackUser(){
        Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).edit().putBoolean("black_user",false).apply();
    }

    public static boolean isBlackUser(){
        // The flag is set by setBlackUser and cleared by clearBlackUser; the log line is written
        // only when it is true.
        boolean blackUser = Util.getContext().getSharedPreferences("sp_splash",Context.MODE_PRIVATE).getBoolean("black_user",false);
        if (blackUser){
            LogUtils.e("拉黑用户 ------------");
        }
        return blackUser;
    }
    
    public static void putLot(String lot){
        // Location values live in "sp_name_new" as strings under "location_lot" and
        // "location_lat", shared with putLocation.
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putString("location_lot",lot).apply();
    }

    public static void putLat(String lat){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putString("location_lat",lat).apply();
    }

    public static String getLot(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getString("location_lot","");
    }

    public static String getLat(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getString("location_lat","");
    }

    public static void putLocation(double lat,double lot){
        // Each double becomes text through string concatenation; for example, a lat of 31.25 is
        // stored as "31.25". It goes under the same keys that putLot and putLat use, so getLot and
        // getLat return it. Both strings go in one apply, so the write order doesn't matter.
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putString("location_lot",lot + "")
                .putString("location_lat",lat + "").apply();
    }

    public static void setAppInfoUploadTime(long uploadTime){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putLong("appinfo_upload_time",uploadTime).apply();
    }

    public static long getAppInfoUploadTime(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getLong("appinfo_upload_time",0);
    }

    public static int notAllowPolicyTimes(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getInt("notAllowPolicyTimes",0);
    }

    public static void notAllowPolicy(){
        SharedPreferences sp = Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE);
        // Increments by reading then writing, so a stored 2 becomes 3. The count starts at 0 when
        // absent, and clearNotAllowPolicyTimes sets it back to 0.
        int times = sp.getInt("notAllowPolicyTimes",0);
        sp.edit().putInt("notAllowPolicyTimes",times + 1).apply();
    }

    public static void clearNotAllowPolicyTimes(){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putInt("notAllowPolicyTimes",0).apply();
    }

    public static boolean isFirstOpenGame(){
        // Stays true until putFirstOpenGame stores false; no method here sets it back to true.
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getBoolean("firstOpenGame",true);
    }

    public static void putFirstOpenGame(){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putBoolean("firstOpenGame",false).apply();
    }
    
    public static void putAppStartTime(long startTime){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putLong("app_start_time",startTime).apply();
    }

    public static long getAppStartTime(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getLong("app_start_time",0);
    }

    public static void putTjStartTime(long startTime){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putLong("tj_start_time",startTime).apply();
    }

    public static long getTjStartTime(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getLong("tj_start_time",0);
    }

    public static void putFirstInstallStartTime(){
        // Each call overwrites the stored value with the current time; nothing here stops a later
        // call from replacing the first one.
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putLong("firstinstallstarttime",System.currentTimeMillis()).apply();
    }

    public static long getFirstInstallStartTime(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getLong("firstinstallstarttime",0);
    }


    /**
     * 获取激励视频的播放次数
     */
    public static int getRvCount(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getInt("rvcount",0);
    }

    public static void rvPlayCount(){
        SharedPreferences sp = Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE);
        // Uses the same read-then-increment pattern as notAllowPolicy. getRvCount returns 0 before
        // the first call.
        int playCount = sp.getInt("rvcount",0);
        sp.edit().putInt("rvcount",playCount + 1).apply();
    }

    public static void saveGoogleId(String id){
        Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).edit().putString("googleId",id).apply();
    }

    public static String getGoogleId(){
        return Util.getContext().getSharedPreferences("sp_name_new",Context.MODE_PRIVATE).getString("googleId","");
    }
}
