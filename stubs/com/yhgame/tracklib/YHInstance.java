// Stand-in for the YH tracking lib's YHInstance (not available here): channel from System property stub.yh.channel, ad actions logged.
package com.yhgame.tracklib;

import android.content.Context;
import android.util.Log;

public class YHInstance {
    private static final String TAG = "YHInstance";
    private static final YHInstance INSTANCE = new YHInstance();

    private YHInstance() {
    }

    public static YHInstance getInstance() {
        return INSTANCE;
    }

    public String getChannel(Context context) {
        String channel = System.getProperty("stub.yh.channel", "official");
        Log.i(TAG, "getChannel " + channel);
        return channel;
    }

    public void uploadAdAction(String adKey, Object value) {
        Log.i(TAG, "uploadAdAction " + adKey + " " + value);
    }
}
