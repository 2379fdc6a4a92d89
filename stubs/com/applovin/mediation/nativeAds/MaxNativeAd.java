// Stand-in for the AppLovin MAX SDK (not available here): loads fill from a setting, shows call the listener in the SDK's order.
package com.applovin.mediation.nativeAds;

/** The assets of a native ad. */
public class MaxNativeAd {
    private final String title;
    private final String advertiser;
    private final String body;
    private final String callToAction;
    private final float mediaContentAspectRatio;

    MaxNativeAd(String title, String advertiser, String body, String callToAction, float mediaContentAspectRatio) {
        this.title = title;
        this.advertiser = advertiser;
        this.body = body;
        this.callToAction = callToAction;
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    public String getTitle() {
        return title;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public float getMediaContentAspectRatio() {
        return mediaContentAspectRatio;
    }
}
