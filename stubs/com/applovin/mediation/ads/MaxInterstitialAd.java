// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/** Fill setting: stub.max.inter. */
public class MaxInterstitialAd extends FullscreenAd {
    private MaxAdRevenueListener revenueListener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super("MaxInterstitialAd", adUnitId, MaxAdFormat.INTERSTITIAL, "inter");
        Log.i(TAG, "MaxInterstitialAd " + adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        Log.i(TAG, "MaxInterstitialAd.setListener " + adUnitId);
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        Log.i(TAG, "MaxInterstitialAd.setRevenueListener " + adUnitId);
        this.revenueListener = revenueListener;
    }

    /** Displayed, revenue paid, hidden. */
    public void showAd() {
        MaxAd ad = takeForShow();
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            // Hidden in the same task as displayed, with no time on screen and no click, unlike
            // the SDK, which hides only when the user closes the ad.
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }
}
