// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAdViewAd() {
        return this == BANNER;
    }

    public boolean isFullscreenAd() {
        return this == INTERSTITIAL || this == REWARDED;
    }

    /** Banner 320x50 dp; full-screen formats fill the screen (-1x-1); native has no fixed size (0x0). */
    public AppLovinSdkUtils.Size getSize() {
        if (this == BANNER) {
            return new AppLovinSdkUtils.Size(320, 50);
        }
        if (isFullscreenAd()) {
            return new AppLovinSdkUtils.Size(-1, -1);
        }
        return new AppLovinSdkUtils.Size(0, 0);
    }

    /** A banner spans the screen width (in dp) at 50 dp; other formats keep getSize(). */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        if (this != BANNER) {
            return getSize();
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(Math.round(metrics.widthPixels / metrics.density), 50);
    }

    @Override
    public String toString() {
        return label;
    }
}
