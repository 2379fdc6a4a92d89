// Stand-in for SafeDK's Logger (not available here): logs the message under tag "SafeDK".
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String msg) {
        Log.i("SafeDK", msg);
    }
}
