/*
 * Starts the AppLovin SDK with MAX mediation and the ThinkingData analytics instance at app
 * launch, and posts tracking events to the backend. Both the analytics instance and the posts use
 * ConstantValue.BASE_URL as their server.
 */
package com.fentario.milo.util;

import android.app.Application;
import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.applovin.sdk.AppLovinSdk;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.http.Api;
import com.fentario.milo.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.Response;

public class InitSdkUtil {
    private static final String TE_APP_ID = "milo";

    public static void init(Application app) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(app);
        sdk.setMediationProvider("max");
        // Initialization runs asynchronously; the lambda only logs the country code the SDK
        // reports.
        sdk.initializeSdk(config -> LogUtils.e("AppLovin initialized, country = " + config.getCountryCode()));
        getTEInstance(app);
    }

    public static ThinkingAnalyticsSDK getTEInstance(Context context) {
        // Called from init for setup, and usable for later lookups with the same app id and
        // server.
        return ThinkingAnalyticsSDK.sharedInstance(context, TE_APP_ID, ConstantValue.BASE_URL);
    }

    /**
     * Sends the tracking event the backend asked for.
     */
    public static void uploadTj(String eventName) {
        Map<String, String> params = new HashMap<>();
        params.put("eventname", eventName);
        // enqueue returns at once, and the callbacks run on OkHttp's worker thread; failures are
        // only logged, never retried.
        HttpClient.getOkHttpClient().newCall(HttpClient.getPostRequest(Api.UPLOAD_TJ, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("uploadTj fail = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.e("uploadTj " + eventName + " success = " + response.isSuccessful());
                // Closing the response releases its connection back to the client.
                response.close();
            }
        });
    }
}
