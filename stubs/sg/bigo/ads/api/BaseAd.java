// Stand-in internals for the Bigo Ads SDK (not available here): loads fill from a setting, show calls the listener in the SDK's order.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Function;

/** Shared part of the stand-in's InterstitialAd and RewardVideoAd; not part of Bigo's API. */
abstract class BaseAd {
    static final String TAG = "BigoAds";
    private static int creativeCount;

    private final AdBid bid;
    private final String creativeId;
    private boolean expired;
    AdInteractionListener listener;

    BaseAd(AdBid bid) {
        this.bid = bid;
        this.creativeId = "bigo-creative-" + (++creativeCount);
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void show() {
        Log.i(TAG, "show " + creativeId + " expired=" + expired);
        AdInteractionListener l = listener;
        Handler main = new Handler(Looper.getMainLooper());
        if (expired) {
            if (l != null) {
                main.post(() -> l.onAdError(new AdError(1004, "Ad expired")));
            }
            return;
        }
        expired = true;
        if (l == null) {
            return;
        }
        main.post(() -> {
            l.onAdImpression();
            if (this instanceof RewardVideoAd && l instanceof RewardAdInteractionListener) {
                ((RewardAdInteractionListener) l).onAdRewarded();
            }
            l.onAdClosed();
        });
    }

    /** Reads the fill setting (price on Bigo's scale, "nobid" or "fail"; unset = 1.0) and posts the result. */
    static <T> void load(String settingKey, String slotId, AdLoadListener<T> loadListener, Function<AdBid, T> make) {
        String setting = System.getProperty(settingKey);
        Log.i(TAG, "loadAd " + slotId + " " + settingKey + "=" + setting);
        Handler main = new Handler(Looper.getMainLooper());
        if ("fail".equals(setting)) {
            main.post(() -> loadListener.onError(new AdError(204, "No fill")));
            return;
        }
        AdBid bid = "nobid".equals(setting) ? null : new AdBid(setting == null ? 1.0 : Double.parseDouble(setting));
        T ad = make.apply(bid);
        main.post(() -> loadListener.onAdLoaded(ad));
    }
}
