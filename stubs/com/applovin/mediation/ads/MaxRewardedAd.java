// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** One instance per ad unit id. Fill setting: stub.max.rewarded. */
public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super("MaxRewardedAd", adUnitId, MaxAdFormat.REWARDED, "rewarded");
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            Log.i(TAG, "MaxRewardedAd.getInstance " + adUnitId);
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        Log.i(TAG, "MaxRewardedAd.setListener " + adUnitId);
        this.listener = listener;
    }

    /** Displayed, video started/completed, rewarded ("coins" x1), hidden. */
    public void showAd() {
        MaxAd ad = takeForShow();
        if (ad == null) {
            return;
        }
        MaxRewardedAdListener listener = (MaxRewardedAdListener) this.listener;
        // The reward is fixed at one "coins" here, while the real SDK reports the reward set up
        // for the ad unit.
        MaxReward reward = new MaxReward() {
            @Override
            public String getLabel() {
                return "coins";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
        // All callbacks run in one main-thread task, while the real SDK calls onAdHidden only once
        // the user closes the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, reward);
            listener.onAdHidden(ad);
        });
    }
}
