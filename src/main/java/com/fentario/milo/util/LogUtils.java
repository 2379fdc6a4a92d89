/*
 * Writes error-level logs under tag milo only when the build is not a release; MaxError details
 * are formatted into the same channel.
 */
package com.fentario.milo.util;

import android.util.Log;

import com.applovin.mediation.MaxError;
import com.fentario.milo.ConstantValue;

public class LogUtils {
    private static final String TAG = "milo";

    public static void e(String msg) {
        if (!ConstantValue.isRelease) {
            Log.e(TAG, msg);
        }
    }

    public static void logMaxError(String adType, MaxError error) {
        e(adType + " MaxError code = " + error.getCode() + " message = " + error.getMessage());
    }
}
