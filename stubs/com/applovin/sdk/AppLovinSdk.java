// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One SDK per process. initializeSdk completes on the main looper: the country code is taken then from the
 * setting stub.max.country (default "US"), isInitialized() turns true and the listener is called.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private volatile boolean initialized;
    private volatile AppLovinSdkConfiguration configuration = () -> "";

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        Log.i(TAG, "setMediationProvider " + provider);
    }

    public void initializeSdk(SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk");
        new Handler(Looper.getMainLooper()).post(() -> {
            String countryCode = System.getProperty("stub.max.country", "US");
            configuration = () -> countryCode;
            initialized = true;
            Log.i(TAG, "onSdkInitialized country " + countryCode);
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
