// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/** Fill setting: stub.max.inter. */
public class MaxInterstitialAd {
    private static final String TAG = "AppLovinSdk";

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        Log.i(TAG, "MaxInterstitialAd " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        Log.i(TAG, "MaxInterstitialAd.setListener " + adUnitId);
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        Log.i(TAG, "MaxInterstitialAd.setRevenueListener " + adUnitId);
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxAdImpl.load("MaxInterstitialAd", adUnitId, MaxAdFormat.INTERSTITIAL, "inter", null, ad -> {
            loadedAd = ad;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }, error -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /** Displayed, revenue paid, hidden. */
    public void showAd() {
        Log.i(TAG, "MaxInterstitialAd.showAd " + adUnitId);
        MaxAd ad = loadedAd;
        if (ad == null) {
            Log.i(TAG, "MaxInterstitialAd not ready " + adUnitId);
            return;
        }
        loadedAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }
}
