// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.impl.mediation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * A loaded ad, shared by the ad classes. The fill setting (stub.max.*) is read when the load starts:
 * "fail" means no fill, a number is the revenue, unset is 0.001. Its waterfall holds one AppLovin
 * response, bidding when the setting stub.max.bidding is "true".
 */
public final class MaxAdImpl implements MaxAd {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final long latencyMillis;
    private final String creativeId = "creative-" + COUNTER.incrementAndGet();
    private final MaxNativeAd nativeAd;
    private final MaxAdWaterfallInfo waterfall;

    private MaxAdImpl(String adUnitId, MaxAdFormat format, String setting, long loadStartMillis, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.format = format;
        // The revenue is simply the setting's number; in the SDK it comes from the network that
        // served the ad.
        this.revenue = setting == null ? 0.001 : Double.parseDouble(setting);
        this.latencyMillis = SystemClock.elapsedRealtime() - loadStartMillis;
        this.nativeAd = nativeAd;
        this.waterfall = new Waterfall(this, "true".equals(System.getProperty("stub.max.bidding")));
    }

    /**
     * Reads the fill setting stub.max.<key> now and posts the result to the main looper: the filled
     * ad to onLoaded, or no fill to onFailed.
     */
    public static void load(String name, String adUnitId, MaxAdFormat format, String key, MaxNativeAd nativeAd,
                            Consumer<MaxAd> onLoaded, Consumer<MaxError> onFailed) {
        Log.i("AppLovinSdk", name + ".loadAd " + adUnitId);
        String setting = System.getProperty("stub.max." + key);
        long start = SystemClock.elapsedRealtime();
        // No request is made: the result arrives once the main looper runs this task, so the
        // measured latency is only the wait until that happens.
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("fail".equals(setting)) {
                Log.i("AppLovinSdk", name + " load failed " + adUnitId + " 204 No fill");
                onFailed.accept(noFill());
            } else {
                MaxAd ad = new MaxAdImpl(adUnitId, format, setting, start, nativeAd);
                Log.i("AppLovinSdk", name + " loaded " + ad);
                onLoaded.accept(ad);
            }
        });
    }

    public static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return 204;
            }

            @Override
            public String getMessage() {
                return "No fill";
            }
        };
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public AppLovinSdkUtils.Size getSize() {
        return format.getSize();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    @Override
    public long getRequestLatencyMillis() {
        return latencyMillis;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public String getAdReviewCreativeId() {
        return creativeId;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String getRevenuePrecision() {
        // Always exact here, while the SDK can also report precisions such as publisher_defined or
        // estimated.
        return "exact";
    }

    /** Only set for ads served through AppLovin Exchange; these are not. */
    @Override
    public String getDspName() {
        return null;
    }

    @Override
    public String getDspId() {
        return null;
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format + ", networkName=AppLovin, revenue=" + revenue
                + ", creativeId=" + creativeId + "}";
    }

    private static final class Waterfall implements MaxAdWaterfallInfo {
        private final MaxAdImpl ad;
        private final List<MaxNetworkResponseInfo> responses;

        Waterfall(MaxAdImpl ad, boolean bidding) {
            this.ad = ad;
            // Always a single response, loaded and without error, unlike the SDK, whose waterfall
            // lists each network it tried, including those that failed.
            this.responses = Collections.singletonList(new NetworkResponse(bidding, ad.latencyMillis));
        }

        @Override
        public MaxAd getLoadedAd() {
            return ad;
        }

        @Override
        public String getName() {
            return "Default Waterfall";
        }

        @Override
        public String getTestName() {
            return "Control";
        }

        @Override
        public List<MaxNetworkResponseInfo> getNetworkResponses() {
            return responses;
        }

        @Override
        public long getLatencyMillis() {
            return ad.latencyMillis;
        }
    }

    private static final class NetworkResponse implements MaxNetworkResponseInfo, MaxMediatedNetworkInfo {
        private final boolean bidding;
        private final long latencyMillis;

        NetworkResponse(boolean bidding, long latencyMillis) {
            this.bidding = bidding;
            this.latencyMillis = latencyMillis;
        }

        @Override
        public AdLoadState getAdLoadState() {
            return AdLoadState.AD_LOADED;
        }

        @Override
        public MaxMediatedNetworkInfo getMediatedNetwork() {
            return this;
        }

        @Override
        public Bundle getCredentials() {
            // An empty Bundle, where the SDK gives the network's credentials.
            return new Bundle();
        }

        @Override
        public boolean isBidding() {
            return bidding;
        }

        @Override
        public long getLatencyMillis() {
            return latencyMillis;
        }

        @Override
        public MaxError getError() {
            return null;
        }

        @Override
        public String getName() {
            return "AppLovin";
        }

        @Override
        public String getAdapterClassName() {
            return "com.applovin.mediation.adapters.AppLovinMediationAdapter";
        }

        @Override
        public String getAdapterVersion() {
            return "stand-in";
        }

        @Override
        public String getSdkVersion() {
            return "stand-in";
        }
    }
}
