// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

/** Fill setting: stub.max.native. A filled load hands over a new view, then pays the revenue. */
public class MaxNativeAdLoader {
    private static final String TAG = "AppLovinSdk";

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        Log.i(TAG, "MaxNativeAdLoader " + adUnitId);
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        Log.i(TAG, "MaxNativeAdLoader.setNativeAdListener " + adUnitId);
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        Log.i(TAG, "MaxNativeAdLoader.setRevenueListener " + adUnitId);
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        // The assets are fixed here, while the real loader fetches them over the network.
        MaxNativeAd nativeAd = new MaxNativeAd("AppLovin native ad", "AppLovin",
                "A native ad from the AppLovin MAX stand-in.", "Install", 16f / 9f);
        MaxAdImpl.load("MaxNativeAdLoader", adUnitId, MaxAdFormat.NATIVE, "native", nativeAd, ad -> {
            if (listener != null) {
                listener.onNativeAdLoaded(new MaxNativeAdView(nativeAd, context), ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }, error -> {
            if (listener != null) {
                listener.onNativeAdLoadFailed(adUnitId, error);
            }
        });
    }

    /**
     * This only logs, while the real SDK destroys the given native ad and frees its resources.
     */
    public void destroy(MaxAd ad) {
        Log.i(TAG, "MaxNativeAdLoader.destroy " + ad);
    }

    public void destroy() {
        Log.i(TAG, "MaxNativeAdLoader.destroy " + adUnitId);
        listener = null;
        revenueListener = null;
    }
}
