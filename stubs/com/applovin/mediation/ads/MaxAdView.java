// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner view. Fill setting: stub.max.banner. A filled load is displayed at once when the view has a parent. */
public class MaxAdView extends FrameLayout {
    private static final String TAG = "AppLovinSdk";

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        Log.i(TAG, "MaxAdView " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        Log.i(TAG, "MaxAdView.setListener " + adUnitId);
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        Log.i(TAG, "MaxAdView.setExtraParameter " + key + " " + value);
    }

    public void stopAutoRefresh() {
        Log.i(TAG, "MaxAdView.stopAutoRefresh " + adUnitId);
    }

    public void loadAd() {
        MaxAdImpl.load("MaxAdView", adUnitId, MaxAdFormat.BANNER, "banner", null, ad -> {
            if (listener == null) {
                return;
            }
            listener.onAdLoaded(ad);
            if (getParent() != null) {
                listener.onAdDisplayed(ad);
            }
        }, error -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }
}
