// Stand-in for the Bigo Ads SDK's InterstitialAd (SDK not available here): a loaded interstitial ad; show() calls the listener in the SDK's order.
package sg.bigo.ads.api;

public class InterstitialAd extends BaseAd {
    InterstitialAd(AdBid bid) {
        super(bid);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
