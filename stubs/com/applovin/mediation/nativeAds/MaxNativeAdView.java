// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows the ad's title in one TextView. */
public class MaxNativeAdView extends FrameLayout {
    MaxNativeAdView(MaxNativeAd nativeAd, Context context) {
        super(context);
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
