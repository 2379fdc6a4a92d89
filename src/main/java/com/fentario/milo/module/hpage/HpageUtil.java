package com.fentario.milo.module.hpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fentario.milo.util.LogUtils;

public class HpageUtil {

    /**
     * Opens the page at url in whatever app views it (the browser).
     */
    public static void jumpTask(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e("jumpTask no app for url = " + url);
        }
    }
}
