/*
 * Ad formats with fixed integer codes: 0 for reward, 1 for interstitial.
 */
package tp.ad.kwai.model;

public enum AdFormat {
    REWARD(0),
    INTERSTITIAL(1);

    public final int value;

    AdFormat(int value) {
        this.value = value;
    }
}
