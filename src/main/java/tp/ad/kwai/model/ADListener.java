/*
 * Callbacks for one ad unit's lifecycle: load, load failure, show, show failure, click, reward and
 * close, each with the unit id.
 */
package tp.ad.kwai.model;

public interface ADListener extends ProguardKeep {
    void OnAdLoaded(String unitId, KwaiAdInfo info);

    void OnAdLoadFailed(String unitId, ADError error);

    void OnAdClick(String unitId, KwaiAdInfo info);

    void OnAdShow(String unitId, KwaiAdInfo info);

    void OnAdShowFailed(String unitId, KwaiAdInfo info, ADError error);

    void OnAdReward(String unitId, KwaiAdInfo info);

    void OnAdClose(String unitId, KwaiAdInfo info);
}
