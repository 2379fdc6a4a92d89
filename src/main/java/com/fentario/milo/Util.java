/*
 * Keeps the application context in a static field for helpers across the app, and derives the
 * version code, dp-to-pixel sizes and download file paths from it; setContext must run before any
 * other method, as each reads that field.
 */
package com.fentario.milo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class Util {
    private static Context context;

    public static void setContext(Context context) {
        Util.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionCode() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The downloaded file is named after the url's last path segment, in the app's download folder.
     */
    public static String getXwDownloadPath(String url) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode()) + ".apk";
        }
        return new File(dir, name).getPath();
    }
}
