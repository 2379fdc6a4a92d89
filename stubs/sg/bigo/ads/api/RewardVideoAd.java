// Stand-in for the Bigo Ads SDK's RewardVideoAd (SDK not available here): a loaded rewarded ad; show() calls the listener in the SDK's order.
package sg.bigo.ads.api;

public class RewardVideoAd extends BaseAd {
    RewardVideoAd(AdBid bid) {
        super(bid);
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }
}
