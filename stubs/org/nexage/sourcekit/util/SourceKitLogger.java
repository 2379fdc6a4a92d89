// Stand-in for SourceKit's SourceKitLogger (not available here): logs the caller's tag and message under tag "SourceKit".
package org.nexage.sourcekit.util;

import android.util.Log;

public class SourceKitLogger {
    private SourceKitLogger() {
    }

    public static void d(String tag, String msg) {
        Log.i("SourceKit", tag + ": " + msg);
    }
}
