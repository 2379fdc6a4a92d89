/*
 * Checks whether a package is installed, launches it, and hands a downloaded APK file to the
 * system installer. startApp and installApk run from the application context held by Util, which
 * is why their intents carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.fentario.milo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fentario.milo.Util;

import java.io.File;

public class InstallUtil {

    public static boolean isInstallSoftware(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent; the returned info itself is
            // not needed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startApp(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Context context = Util.getContext();
        // Null when the package is missing or has no launcher activity; both cases return
        // silently.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hands the apk to the system installer through the app's FileProvider
     * (authority package + ".fileprovider", paths in res/xml/file_paths.xml).
     */
    public static void installApk(File file) {
        Context context = Util.getContext();
        Uri uri;
        try {
            // Throws IllegalArgumentException when the file lies outside the provider's configured
            // paths.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            LogUtils.e("installApk no provider path for " + file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
