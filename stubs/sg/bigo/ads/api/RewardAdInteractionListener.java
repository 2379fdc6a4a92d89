// Stand-in for the Bigo Ads SDK's RewardAdInteractionListener (SDK not available here): adds the reward callback.
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
