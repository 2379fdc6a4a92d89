/*
 * Posts each toast to a main-thread Handler; the variants differ only in duration and centring,
 * and the debug variant is skipped in release builds.
 */
package com.fentario.milo.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.fentario.milo.ConstantValue;
import com.fentario.milo.Util;

/**
 * Toasts are always shown on the main thread, so any thread may call these.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    /**
     * Only debug builds show it.
     */
    public static void showDebugToast(String msg) {
        if (!ConstantValue.isRelease) {
            show(msg, Toast.LENGTH_SHORT, false);
        }
    }

    public static void showCenterLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    private static void show(String msg, int duration, boolean center) {
        handler.post(() -> {
            // Uses the application context from Util, so Util.setContext must have run before the
            // post executes.
            Toast toast = Toast.makeText(Util.getContext(), msg, duration);
            if (center) {
                // Centred toasts sit in the middle of the screen with no offset.
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
