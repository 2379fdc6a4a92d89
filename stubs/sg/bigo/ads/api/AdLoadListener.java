// Stand-in for the Bigo Ads SDK's AdLoadListener (SDK not available here): the result of a loader's loadAd.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
