// Stand-in internals for the AppLovin MAX SDK (not available here): the part its rewarded and interstitial ads share.
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/** Loads from the fill setting stub.max.<key>, holds the loaded ad until it is shown. Not part of the SDK's API. */
abstract class FullscreenAd {
    static final String TAG = "AppLovinSdk";

    final String adUnitId;
    private final String name;
    private final MaxAdFormat format;
    private final String key;
    MaxAdListener listener;
    private MaxAd loadedAd;

    FullscreenAd(String name, String adUnitId, MaxAdFormat format, String key) {
        this.name = name;
        this.adUnitId = adUnitId;
        this.format = format;
        this.key = key;
    }

    public void loadAd() {
        MaxAdImpl.load(name, adUnitId, format, key, null, ad -> {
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

    /** The loaded ad, which is then no longer ready; null when nothing is loaded. */
    MaxAd takeForShow() {
        Log.i(TAG, name + ".showAd " + adUnitId);
        MaxAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            Log.i(TAG, name + " not ready " + adUnitId);
        }
        return ad;
    }
}
