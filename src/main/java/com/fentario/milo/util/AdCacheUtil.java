/*
 * Keeps one static cache of ads from AppLovin MAX, Bigo and Kwai, and picks which cached ad to
 * show when the game asks for a rewarded video, an interstitial, or a native-or-banner slot.
 * loadAdTypeConfig fetches the server's ad-type config asynchronously and sets the mShow* flags
 * that gate the cache and show calls, so any single call sees the flags from the previous fetch.
 * Each load callback stores its ad's revenue in a static field, and showRv, showInterFull and
 * showExpressAd compare those fields to choose the best-paying ad. Bigo bids are then told whether
 * they won or lost. Load, show and click events are uploaded through AdActionUtil, reward outcomes
 * go to AdStatusUtil, and native container sizes are sent to the JS side through JsbResponse.
 */
package com.fentario.milo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.R;
import com.fentario.milo.Util;
import com.fentario.milo.event.AdUploadResBean;
import com.fentario.milo.http.Api;
import com.fentario.milo.http.HttpClient;
import com.fentario.milo.http.HttpParamUtil;
import com.fentario.milo.http.RsaPhone;
import com.fentario.milo.http.bean.AdTypeBean;
import com.fentario.milo.http.bean.ExpressAdBean;
import com.fentario.milo.http.bean.ResponseBean;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.JsbResponse;
import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;
import org.cocos2dx.okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

import tp.ad.kwai.api.KwaiAD;
import tp.ad.kwai.model.ADError;
import tp.ad.kwai.model.ADListener;
import tp.ad.kwai.model.AdFormat;
import tp.ad.kwai.model.KwaiAdInfo;

public class AdCacheUtil {
    private static WeakReference<Activity> mRvActivityInstance;
    private static WeakReference<Activity> mInterActivityInstance;
    private static WeakReference<Activity> mFeedActivityInstance;
    /**
     * Created once by checkRvCache with the fixed MAX rewarded unit. Its listener reloads it after
     * a hide, a display failure and a load failure, so later cache calls only need the instance to
     * exist.
     */
    private static MaxRewardedAd maxRewardedAd;
    /**
     * Container that the current native view is added to. It is set by each public showExpressAd
     * call and used by dismissAd, destroyFeedAd and the size tracking.
     */
    private static FrameLayout adContainer;
    /**
     * The layout listener currently attached to adContainer, kept so countDownGetSize can detach
     * it before attaching the next one.
     */
    private static View.OnLayoutChangeListener sizeListener;
    /**
     * True from the first MAX rewarded load request until that load succeeds or fails. While it is
     * set, checkRvCache returns early.
     */
    private static boolean isRvLoading;
    /**
     * True while the ad being shown is an interstitial standing in for a rewarded video.
     * Interstitial callbacks then attach rvSceneId, bump the checkToast counter and report the
     * close as a completed reward. showRv and showInterFull both reset it before choosing an ad.
     */
    private static boolean isRvInter;

    private static boolean isInterFullSuccess;
    private static MaxInterstitialAd maxInterstitialAd;
    /**
     * Counts consecutive MAX rewarded load failures and is reset to 0 on a successful load. It
     * sets the retry delay in onAdLoadFailed.
     */
    private static int retryAttempt = 0;
    /**
     * Reward outcome of the current rewarded show. showRv clears it, the MAX, Kwai and Bigo reward
     * callbacks set it, and rvInterReady then passes it to AdStatusUtil.
     */
    private static boolean mRewardSuccess = false;
    /**
     * Label passed to showRv; an empty label keeps the previous one. It goes into show uploads,
     * AdStatusUtil.onRvClose and the adposition mapping in uploadRvInterExp.
     */
    private static String mRvType;

    /**
     * First-in, first-out queue of loaded native views waiting to be shown. Each view's MaxAd is
     * stored in cacheNativeMap under the same key, and both collections are created together on
     * the first successful load.
     */
    private static List<MaxNativeAdView> nativeAdViewList;
    private static MaxNativeAdLoader maxNativeAdLoader;
    private static MaxNativeAdView currentNativeAdView;
    private static WeakReference<Activity> reference;

    /**
     * Screen size in pixels. It is read from the default display on the first size report and then
     * reused.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    /**
     * Last ad container size sent to JS, kept so that repeated reports of the same size are
     * dropped.
     */
    private static int mAdWidth;
    private static int mAdHeight;
    private static MaxAdView mBannerAd;
    /**
     * Main-looper handler, created lazily and shared by the delayed native show and the
     * size-report posts. One removeCallbacksAndMessages(null) therefore cancels both.
     */
    private static Handler mHandler;
    /**
     * Maps each native view to the MaxAd it renders, so the ad can be passed to
     * maxNativeAdLoader.destroy when the view is dropped.
     */
    private static Map<MaxNativeAdView, MaxAd> cacheNativeMap;

    /**
     * Set by setNoCacheValue when a rewarded request found nothing to show. It is cleared at the
     * start of showRv and when a MAX video is displayed.
     */
    private static boolean isShowRvImmediately;
    /**
     * Banner container remembered from the first cacheBanner or showBanner call. Later calls keep
     * using it and ignore the container they are given.
     */
    private static FrameLayout bannerContainer;

    /**
     * The mShow* flags mirror which sections the ad-type config contains and gate calls such as
     * checkRvCache, cacheNativeAd, cacheBanner and showRv. They start false and stay false until a
     * config fetch succeeds. The Bigo flags stop duplicate Bigo loads.
     */
    private static boolean mShowRvAd, mShowNativeAd, mShowBanner, mShowChaping, mShowFullVideo, isBigoRvLoading, isBigoRvReady, isBigoInterReady;
    private static AdTypeBean adTypeBean;
    /**
     * Revenue of the currently cached ad for each source. MAX values come straight from
     * getRevenue, while Bigo and Kwai prices are divided by 1000 at load so they compare directly
     * with the MAX values. A value of 0 means no bid or an emptied slot, and such a source cannot
     * win any comparison that requires a positive value.
     */
    private static double bigoRvAdRevenue, bigoInterRevenue, rvAdRevenue, interAdRevenue, nativeAdRevenue, ksRvRevenue, ksInterRevenue, bannerAdRevenue;
    /**
     * Last loaded Bigo ads. They stay referenced after being shown and are replaced by the next
     * successful load.
     */
    private static RewardVideoAd mBigoRvAd;
    private static InterstitialAd mBigoInterAd;
    /**
     * Scene ids attached to upload events: rvSceneId comes from showRv, feedScene from
     * showExpressAd and bannerSceneId from showBanner.
     */
    private static String rvSceneId;
    private static String feedScene;
    private static String bannerSceneId;

    /**
     * The handler is bound to the main looper whichever thread calls this, so posts made from
     * layout or delayed callbacks run on the UI thread.
     */
    private static Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Requests every source the ad-type config allows. Only an Activity can load ads.
     */
    public static void cacheAd(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // The rewarded sources are the MAX rewarded ad, a Bigo rewarded ad and the Kwai reward
        // unit. Interstitials are cached in the next block because showRv can show one in place of
        // a video.
        if (mShowRvAd) {
            checkRvCache(activity);
            cacheBigoRv(activity);
            cacheKsAd(AdFormat.REWARD, "8000181002");
        }
        if (mShowChaping) {
            cacheInterFullAd(activity, false);
            cacheBigoInter();
            cacheKsAd(AdFormat.INTERSTITIAL, "8000181001");
        }
        // Native and banner are cached whatever the rewarded and interstitial flags say; each of
        // these two methods checks its own flag.
        checkNativeCache(activity);
        cacheBanner(activity, bannerContainer);
    }

    /**
     * Takes the shown native ad out of its container and destroys it.
     */
    public static void destroyFeedAd() {
        // There is nothing to release until showNativeAd has put a view on screen.
        if (currentNativeAdView == null) {
            return;
        }
        if (adContainer != null) {
            adContainer.removeView(currentNativeAdView);
        }
        // Removing the entry also keeps the map from holding views that are no longer queued or
        // shown.
        MaxAd ad = cacheNativeMap != null ? cacheNativeMap.remove(currentNativeAdView) : null;
        if (ad != null) {
            maxNativeAdLoader.destroy(ad);
        }
        currentNativeAdView = null;
    }

    /**
     * 1 when showRv has an ad it could show, else 0.
     */
    public static int isRvReady() {
        // Checks the sources in turn. Bigo ads count only when their bid price was positive and
        // the ad has not expired, MAX ads count when isReady, and either Kwai unit counts when it
        // is ready. The result is 0 whenever the rewarded section is missing from the config.
        boolean ready = mShowRvAd && ((bigoRvAdRevenue > 0 && mBigoRvAd != null && !mBigoRvAd.isExpired())
                || (bigoInterRevenue > 0 && mBigoInterAd != null && !mBigoInterAd.isExpired())
                || (maxRewardedAd != null && maxRewardedAd.isReady())
                || (maxInterstitialAd != null && maxInterstitialAd.isReady())
                || isKsLoaded("8000181002") || isKsLoaded("8000181001"));
        return ready ? 1 : 0;
    }

    /**
     * Hides the native and banner slots without destroying the banner view, so showBanner can
     * reuse it, and releases the ad behind the current native view.
     */
    public static void dismissAd() {
        // Drops any pending delayed native show and any queued size report, so an ad requested
        // just before dismissal does not appear afterwards.
        getMainHandler().removeCallbacksAndMessages(null);
        if (adContainer != null) {
            LogUtils.e("dismissExpress ------ ad");
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
            bannerContainer.removeAllViews();
        }
        if (mBannerAd != null) {
            mBannerAd.setVisibility(View.GONE);
        }
        // currentNativeAdView stays set here, so a later destroyFeedAd only removes it from the
        // container; its MaxAd has already left the map.
        if (currentNativeAdView != null && cacheNativeMap != null) {
            LogUtils.e("cacheNativeMap size = " + cacheNativeMap.size());
            MaxAd ad = cacheNativeMap.remove(currentNativeAdView);
            if (ad != null) {
                maxNativeAdLoader.destroy(ad);
            }
        }
        // Refreshes the config flags in the background for the next show.
        loadAdTypeConfig();
    }

    /**
     * 展示Express，这里继续进行缓存，不然下次再弹不出广告
     */
    public static void showExpressAd(final Activity activity, String placementId, FrameLayout adContainer, String feedScene, FrameLayout bannerContainer) {
        // When natives are off, only the config is refreshed, so the flag can turn on before a
        // later call.
        if (!mShowNativeAd) {
            loadAdTypeConfig();
            return;
        }
        // The fetch is asynchronous, so this call keeps using the flags already in memory.
        loadAdTypeConfig();
        int delaytime = 1500;
        AdCacheUtil.feedScene = feedScene;
        AdCacheUtil.adContainer = adContainer;
        // Placement "1" shows after a delay: 1500 ms, or the delaytime from the config's nativeAd
        // section when that section exists. Any other placement shows at once.
        if ("1".equals(placementId)) {

            if (adTypeBean != null && adTypeBean.nativeAd != null) {
                delaytime = adTypeBean.nativeAd.delaytime;
            }
            // Cancels any earlier pending delayed show, so a burst of calls ends with only the
            // latest one firing.
            getMainHandler().removeCallbacksAndMessages(null);
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showExpressAd(activity, bannerContainer);
                }
            }, delaytime);
        } else {
            showExpressAd(activity, bannerContainer);
        }


    }

    /**
     * Picks native or banner by cached revenue, and native must pay strictly more. For example,
     * native 0.004 and banner 0.004 shows the banner, while native 0.005 and banner 0.004 shows
     * the native ad. With neither cached, both are requested and nothing is shown on this call.
     */
    private static void showExpressAd(Activity activity, FrameLayout bannerContainer) {
        LogUtils.e("MaxBidding showNative nativeAdRevenue = " + nativeAdRevenue + "  bannerAdRevenue = " + bannerAdRevenue);
        if (bannerAdRevenue > 0 && nativeAdRevenue > 0) {
            if (nativeAdRevenue > bannerAdRevenue) {
                ToastUtil.showDebugToast("竞价展示原生");
                showNativeAd(activity);
            } else {
                ToastUtil.showDebugToast("竞价展示Banner");
                showBanner(activity, bannerContainer, "");
            }
        } else if (nativeAdRevenue > 0) {
            ToastUtil.showDebugToast("直接展示原生");
            showNativeAd(activity);
        } else if (bannerAdRevenue > 0) {
            ToastUtil.showDebugToast("直接展示Banner");
            showBanner(activity, bannerContainer, "");
        } else {
            //这里说明没有缓存的native 和 banner
            cacheNativeAd(activity);
            cacheBanner(activity, bannerContainer);
        }
    }

    /**
     * Takes the oldest queued native view, logs its creative fields, and makes it the only child
     * of adContainer. It then starts reporting the container size to JS.
     */
    private static void showNativeAd(Activity activity) {
        currentNativeAdView = getNativeAdView(activity);
        if (currentNativeAdView != null) {
            LogUtils.e("showExpressAd ---------------- width = " + currentNativeAdView.getWidth() + " height = " + currentNativeAdView.getHeight() + "  mWidth = " + currentNativeAdView.getMeasuredWidth() + " mHeight = " + currentNativeAdView.getMeasuredHeight());
            // The map exists here because a queued view means onNativeAdLoaded has already created
            // both collections.
            MaxAd nativeAdViewMaxAd = cacheNativeMap.get(currentNativeAdView);
            if (nativeAdViewMaxAd != null) {
                MaxNativeAd nativeAd = nativeAdViewMaxAd.getNativeAd();
                if (nativeAd != null) {
                    float mediaContentAspectRatio = nativeAd.getMediaContentAspectRatio();
                    String advertiser = nativeAd.getAdvertiser();
                    String body = nativeAd.getBody();
                    String callToAction = nativeAd.getCallToAction();
                    LogUtils.e("nativeAd ratio = " + mediaContentAspectRatio + "  advertiser=" + advertiser + " body = " + body + " title = " + nativeAd.getTitle() + "callToAction = " + callToAction);
                }
            }
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(currentNativeAdView);
            // The size is reported now if the container is already laid out, and again whenever a
            // layout pass changes it.
            countDownGetSize();
        } else {
            LogUtils.e("shoeExpressAd ----noExpress cacheNative ---------");
            cacheNativeAd(activity);
        }
    }

    /**
     * Returns the head of the queue, or null when the queue is empty, and always asks
     * cacheNativeAd to refill. cacheNativeAd only requests a load when the queue is empty after
     * this removal.
     */
    private static MaxNativeAdView getNativeAdView(Activity activity) {
        if (nativeAdViewList != null && nativeAdViewList.size() > 0) {
            MaxNativeAdView adView = nativeAdViewList.remove(0);
            cacheNativeAd(activity);
            return adView;
        } else {
            cacheNativeAd(activity);
        }
        return null;
    }

    /**
     * The container may not be laid out yet when the view is added, giving 0 sizes. The layout
     * listener reports the real size later.
     */
    private static void countDownGetSize() {
        int width = adContainer.getWidth();
        int height = adContainer.getHeight();
        LogUtils.e("CClog adContainer width = " + width + "   height = " + height);
        if (width > 0 && height > 0) {
            getAdContainerSize(width, height);
        }
        // Only the latest listener stays on the container, so listeners do not pile up over
        // repeated shows.
        adContainer.removeOnLayoutChangeListener(sizeListener);
        sizeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (adContainer != null) {
                    int width = adContainer.getWidth();
                    int height = adContainer.getHeight();
                    LogUtils.e("CClog adContainer width = " + width + "   height = " + height);
                    if (width > 0 && height > 0) {
                        getAdContainerSize(width, height);
                    }
                }
            }
        };
        adContainer.addOnLayoutChangeListener(sizeListener);

    }

    /**
     * adWidth and adHeight are captured by the posted Runnable, so JS receives the values from
     * this call even if the fields change before it runs.
     */
    private static void getAdContainerSize(int adWidth, int adHeight) {
        // Skips the report when the size matches the last one reported.
        if (mAdWidth == adWidth && mAdHeight == adHeight) {
            return;
        }
        mAdWidth = adWidth;
        mAdHeight = adHeight;
        // Runs on the main handler and sends the JSON of an ExpressAdBean, holding screen width
        // and height plus ad width and height, to JS as obtainAdCallback. dismissAd and
        // showExpressAd can cancel it before it runs.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Screen metrics are read once; a value of 0 or less means they are not known yet.
                if (mScreenHeight <= 0 || mScreenWidth <= 0) {
                    WindowManager wm = (WindowManager) Util.getContext().getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    mScreenWidth = metrics.widthPixels;
                    mScreenHeight = metrics.heightPixels;
                }
                String size = JSON.toJSONString(new ExpressAdBean(mScreenWidth, mScreenHeight, adWidth, adHeight));
                LogUtils.e("CClog getScreenSize size = " + size);
                JsbResponse.resp1("obtainAdCallback", size);
            }
        });
    }

    /**
     * Shows the best-paying cached ad for a rewarded request, and the chosen ad's own callbacks
     * report the outcome later. When nothing is cached, setNoCacheValue shows the loading toast
     * and starts every load instead.
     */
    public static void showRv(Activity activity, String rvType, String sceneId) {
        LogUtils.e("showRv type = " + rvType + "  scene :" + sceneId);
        isRvInter = false;
        rvSceneId = sceneId;
        isShowRvImmediately = false;
        String notice = activity.getResources().getString(R.string.rv_ad_loading);
        // With rewarded ads off in the config, the user only sees the loading toast.
        if (!mShowRvAd) {
            ToastUtil.showToast(notice);
            return;
        }
        if (!TextUtils.isEmpty(rvType)) {
            mRvType = rvType;
        }
        reference = new WeakReference<>(activity);
        mRewardSuccess = false;
        LogUtils.e("MaxBidding rvRevenue = " + rvAdRevenue + "  interRevenue = " + interAdRevenue + " ksRvRevenue = " + ksRvRevenue + " ksInterRevenue = " + ksInterRevenue + " bigoRvPrice:" + bigoRvAdRevenue + "  bigoInterPrice:" + bigoInterRevenue);
        // Sources are tried in a fixed order, and each must match or beat the ones after it, so
        // ties go to the earlier source: Bigo video, Bigo interstitial, MAX video, MAX
        // interstitial, then Kwai. Example: bigoRv 0.02, rv 0.015 and ksRv 0.01 give the Bigo
        // video. With both Bigo values at 0, rv 0.015, inter 0.015 and the MAX video ready, the
        // MAX video is shown. The Bigo branches rely on showBigoRv and showBigoInter to handle an
        // expired ad.
        if (bigoRvAdRevenue > 0 && bigoRvAdRevenue >= rvAdRevenue && bigoRvAdRevenue >= bigoInterRevenue && bigoRvAdRevenue >= interAdRevenue && bigoRvAdRevenue >= ksRvRevenue && bigoRvAdRevenue >= ksInterRevenue) {
            //bigo视频竞价成功
            ToastUtil.showDebugToast("竞价展示bigo视频");
            showBigoRv(activity);
            // Runs after every successful pick, so any Bigo bid learns the outcome and the Bigo
            // ready flags are cleared for the next cache call.
            bigoBiddingResult();
        } else if (bigoInterRevenue > 0 && bigoInterRevenue >= rvAdRevenue && bigoInterRevenue >= interAdRevenue && bigoInterRevenue >= ksRvRevenue && bigoInterRevenue >= ksInterRevenue) {
            ToastUtil.showDebugToast("竞价展示bigo插屏");
            //bigo插屏竞价成功
            isRvInter = true;
            showBigoInter();
            if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                // Reports the win at the Bigo interstitial's own price.
                mBigoInterAd.getBid().notifyWin(bigoInterRevenue, "");
            }
            bigoBiddingResult();
        } else if (maxRewardedAd != null && maxRewardedAd.isReady() && rvAdRevenue >= interAdRevenue && rvAdRevenue >= ksRvRevenue && rvAdRevenue >= ksInterRevenue) {
            ToastUtil.showDebugToast("竞价展示视频");
            maxRewardedAd.showAd();
            bigoBiddingResult();

        } else if (maxInterstitialAd != null && maxInterstitialAd.isReady() && interAdRevenue >= ksRvRevenue && interAdRevenue >= ksInterRevenue) {
            ToastUtil.showDebugToast("竞价展示插屏");
            isRvInter = true;
            maxInterstitialAd.showAd();
            bigoBiddingResult();
        } else if (isKsLoaded("8000181002")) {
            if (ksRvRevenue >= ksInterRevenue) {
                ToastUtil.showDebugToast("竞价展示ks视频");
                showKsAd("8000181002");
                bigoBiddingResult();
            } else if (isKsLoaded("8000181001")) {
                ToastUtil.showDebugToast("竞价展示ks插屏");
                isRvInter = true;
                showKsAd("8000181001");
                bigoBiddingResult();
            } else {
                setNoCacheValue(activity);
            }
        } else if (isKsLoaded("8000181001")) {
            ToastUtil.showDebugToast("竞价展示ks插屏");
            isRvInter = true;
            showKsAd("8000181001");
            bigoBiddingResult();
        } else {
            setNoCacheValue(activity);
        }

    }

    /**
     * Fallback for a rewarded request with nothing to show. It tells the user an ad is loading and
     * requests every rewarded and interstitial source, so a later call can succeed.
     */
    private static void setNoCacheValue(Activity activity) {
        isShowRvImmediately = true;
        String notice = activity.getResources().getString(R.string.rv_ad_loading);
        // Release builds show the localized loading text; other builds show a debug toast instead.
        if (ConstantValue.isRelease) {
            ToastUtil.showToast(notice);
        } else {
            ToastUtil.showDebugToast("没有缓存");
        }

        LogUtils.e("showRv no cache ----- cacheRv ----");
        checkRvCache(activity);
        cacheInterFullAd(activity, false);
        cacheKsAd(AdFormat.INTERSTITIAL, "8000181001");
        cacheKsAd(AdFormat.REWARD, "8000181002");
        cacheBigoRv(activity);
        cacheBigoInter();
    }

    /**
     * Reports the Bigo auction outcome. On a Bigo win it sends the best non-Bigo revenue; on a
     * Bigo loss it sends the revenue that beat it, with reason 101. Prices are multiplied by 1000
     * to undo the division done when the Bigo ad loaded.
     */
    private static void bigoBiddingResult() {
        // Clearing both ready flags lets the next cacheBigoRv or cacheBigoInter load a fresh ad,
        // even if the ad held was not the one shown.
        isBigoRvReady = false;
        isBigoInterReady = false;
        // With no Bigo bid there is nothing to report.
        if (bigoRvAdRevenue <= 0 && bigoInterRevenue <= 0) {
            return;
        }
        // The non-Bigo value is picked in the same order as in showRv: MAX video, MAX
        // interstitial, Kwai video, Kwai interstitial. Each must be positive and match or beat the
        // rest. Example: bigoRv 0.02, rv 0.015 and inter 0.01 call notifyWin(15.0, "max") on the
        // Bigo video bid.
        if (bigoRvAdRevenue >= bigoInterRevenue && bigoRvAdRevenue >= rvAdRevenue && bigoRvAdRevenue >= interAdRevenue && bigoRvAdRevenue >= ksRvRevenue && bigoRvAdRevenue >= ksInterRevenue) {
            //bigo视频竞价成功
            if (rvAdRevenue > 0 && rvAdRevenue >= interAdRevenue && rvAdRevenue >= ksRvRevenue && rvAdRevenue >= ksInterRevenue) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyWin(rvAdRevenue * 1000, "max");
                    LogUtils.e("bigo 竞价：rv 竞价成功，second：maxRv price:" + rvAdRevenue);
                }
            } else if (interAdRevenue > 0 && interAdRevenue >= ksRvRevenue && interAdRevenue >= ksInterRevenue) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyWin(interAdRevenue * 1000, "max");
                    LogUtils.e("bigo 竞价：rv 竞价成功，second：maxInter price:" + interAdRevenue);
                }
            } else if (ksRvRevenue > 0 && ksRvRevenue >= ksInterRevenue) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyWin(ksRvRevenue * 1000, "kwai");
                    LogUtils.e("bigo 竞价：rv 竞价成功，second：kwaiRv price:" + ksRvRevenue);
                }
            } else if (ksInterRevenue > 0) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyWin(ksInterRevenue * 1000, "kwai");
                    LogUtils.e("bigo 竞价：rv 竞价成功，second：kwaiInter price:" + ksInterRevenue);
                }
            }
        } else if (bigoInterRevenue >= rvAdRevenue && bigoInterRevenue >= interAdRevenue && bigoInterRevenue >= ksRvRevenue && bigoInterRevenue >= ksInterRevenue) {
            //bigo插屏竞价成功
            if (rvAdRevenue > 0 && rvAdRevenue >= interAdRevenue && rvAdRevenue >= ksRvRevenue && rvAdRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyWin(rvAdRevenue * 1000, "max");
                    LogUtils.e("bigo 竞价：inter 竞价成功，second：maxRv price:" + rvAdRevenue);
                }
            } else if (interAdRevenue > 0 && interAdRevenue >= ksRvRevenue && interAdRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyWin(interAdRevenue * 1000, "max");
                    LogUtils.e("bigo 竞价：inter 竞价成功，second：maxInter price:" + interAdRevenue);
                }
            } else if (ksRvRevenue > 0 && ksRvRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyWin(ksRvRevenue * 1000, "kwai");
                    LogUtils.e("bigo 竞价：inter 竞价成功，second：kwaiRv price:" + ksRvRevenue);
                }
            } else if (ksInterRevenue > 0) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyWin(ksInterRevenue * 1000, "kwai");
                    LogUtils.e("bigo 竞价：inter 竞价成功，second：kwaiInter price:" + ksInterRevenue);
                }
            }
        } else if (bigoRvAdRevenue > 0 && bigoRvAdRevenue >= bigoInterRevenue) {
            //bigo 视频竞价失败
            if (rvAdRevenue > 0 && rvAdRevenue >= interAdRevenue && rvAdRevenue >= ksRvRevenue && rvAdRevenue >= ksInterRevenue) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyLoss(rvAdRevenue * 1000, "max", 101);
                    LogUtils.e("bigo 竞价：rv 竞价失败，First：maxRv price:" + rvAdRevenue);
                }
            } else if (interAdRevenue > 0 && interAdRevenue >= ksRvRevenue && interAdRevenue >= ksInterRevenue) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyLoss(interAdRevenue * 1000, "max", 101);
                    LogUtils.e("bigo 竞价：rv 竞价失败，First：maxInter price:" + interAdRevenue);
                }
            } else if (ksRvRevenue > 0 && ksRvRevenue >= ksInterRevenue) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyLoss(ksRvRevenue * 1000, "kwai", 101);
                    LogUtils.e("bigo 竞价：rv 竞价失败，First：kwaiRv price:" + ksRvRevenue);
                }
            } else if (ksInterRevenue > 0) {
                if (mBigoRvAd != null && mBigoRvAd.getBid() != null) {
                    mBigoRvAd.getBid().notifyLoss(ksInterRevenue * 1000, "kwai", 101);
                    LogUtils.e("bigo 竞价： rv 竞价失败，First：kwaiInter price:" + ksInterRevenue);
                }
            }
        } else if (bigoInterRevenue > 0) {
            //bigo插屏竞价失败
            if (rvAdRevenue > 0 && rvAdRevenue >= interAdRevenue && rvAdRevenue >= ksRvRevenue && rvAdRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyLoss(rvAdRevenue * 1000, "max", 101);
                    LogUtils.e("bigo 竞价：inter 竞价失败，First：maxRv price:" + rvAdRevenue);
                }
            } else if (interAdRevenue > 0 && interAdRevenue >= ksRvRevenue && interAdRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyLoss(interAdRevenue * 1000, "max", 101);
                    LogUtils.e("bigo 竞价：inter 竞价失败，First：maxInter price:" + interAdRevenue);
                }
            } else if (ksRvRevenue > 0 && ksRvRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyLoss(ksRvRevenue * 1000, "kwai", 101);
                    LogUtils.e("bigo 竞价：inter 竞价失败，First：kwaiRv price:" + ksRvRevenue);
                }
            } else if (ksInterRevenue > 0) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyLoss(ksInterRevenue * 1000, "kwai", 101);
                    LogUtils.e("bigo 竞价：inter 竞价失败，First：kwaiInter price:" + ksInterRevenue);
                }
            }
        }

    }

    /**
     * Reports the Bigo interstitial's result after showInterFull. With a positive Bigo price, the
     * loss price is the MAX interstitial revenue when that is positive and at least both Kwai
     * values, otherwise the Kwai interstitial revenue when that is positive. With a Bigo price of
     * 0, notifyLoss is sent with reason 1 at the MAX interstitial revenue. In every case
     * isBigoInterReady is cleared so cacheBigoInter can fetch again.
     */
    private static void bigoInterBiddingResult() {
        if (bigoInterRevenue > 0) {
            if (interAdRevenue > 0 && interAdRevenue >= ksRvRevenue && interAdRevenue >= ksInterRevenue) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyLoss(interAdRevenue * 1000, "max", 101);
                    LogUtils.e("bigo 竞价：inter 竞价失败，First：maxInter price:" + interAdRevenue);
                }
            } else if (ksInterRevenue > 0) {
                if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                    mBigoInterAd.getBid().notifyLoss(ksInterRevenue * 1000, "kwai", 101);
                    LogUtils.e("bigo 竞价：inter 竞价失败，First：kwaiInter price:" + ksInterRevenue);
                }
            }
        } else {
            if (mBigoInterAd != null && mBigoInterAd.getBid() != null) {
                mBigoInterAd.getBid().notifyLoss(interAdRevenue * 1000, "max", 1);
                LogUtils.e("bigo 竞价：inter 竞价失败，First：maxInter price:" + interAdRevenue + " 没有广告");
            }
        }
        isBigoInterReady = false;
    }

    /**
     * Creates the MAX rewarded ad and its listener on the first call made after the SDK is
     * initialized, and starts its first load. Once the instance exists, further calls do nothing,
     * because the listener itself reloads after each hide, display failure and load failure.
     */
    public static void checkRvCache(Activity activity) {
        // Before AppLovin finishes initializing, the call is simply dropped; a later cacheAd, or
        // setNoCacheValue reached from showRv, calls this again.
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            LogUtils.e("还没初始化完成---");
            return;
        }
        if (!mShowRvAd) {
            return;
        }
        if (isRvLoading) {
            return;
        }

        mRvActivityInstance = new WeakReference<>(activity);
        LogUtils.e("cacheRv -------------------");
        if (maxRewardedAd == null) {
            maxRewardedAd = MaxRewardedAd.getInstance("f501c8c3636be301", activity);
            maxRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // A successful load ends the backoff and stores this ad's revenue for showRv's
                    // comparison.
                    isRvLoading = false;
                    retryAttempt = 0;
                    LogUtils.e("rv onAdLoaded ---");
                    AdActionUtil.uploadAdLoad("rv", maxAd);
                    rvAdRevenue = maxAd.getRevenue();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    LogUtils.e("rv onAdDisplayed ");
                    // Counts this rewarded show and may show the count tip, as checkToast decides.
                    checkToast();
                    isShowRvImmediately = false;
                    AdActionUtil.uploadAdShow("rv", maxAd, mRvType, rvSceneId);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    LogUtils.e("rv onAdHidden ---");
                    // Reloads right after the video closes, so the next request has a MAX
                    // candidate. The reward has already been reported in onUserRewarded.
                    maxRewardedAd.loadAd();

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    LogUtils.e("rv onAdClicked --");
                    AdActionUtil.uploadAdClick("rv", maxAd, rvSceneId);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    isRvLoading = false;
                    // Zero revenue takes the MAX video out of the comparisons until a load
                    // succeeds.
                    rvAdRevenue = 0;
                    LogUtils.e("rvLoadFail adUnitId = " + adUnitId);
                    LogUtils.logMaxError("rv", maxError);
                    AdActionUtil.uploadAdLoadFailed("rv", adUnitId, maxError);
                    //指数退避后重新缓存
                    retryAttempt++;
                    // The delay doubles with each failure and stops growing at 2^6 seconds:
                    // attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // new Handler() binds to the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            maxRewardedAd.loadAd();
                        }
                    }, delayMillis);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                    maxRewardedAd.loadAd();
                    LogUtils.e("rv onAdDisplayFailed error = " + maxError.getMessage());
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {


                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    LogUtils.e("rv userReward amount = " + maxReward.getAmount() + "  label = " + maxReward.getLabel());
                    // The reward is reported when it is granted, not on hide, with mRewardSuccess
                    // already true.
                    mRewardSuccess = true;
                    rvInterReady("rv");

                }
            });
            // Only this first creation starts a load; if the ad is already ready, the loading flag
            // stays clear.
            if (!maxRewardedAd.isReady()) {
                isRvLoading = true;
                maxRewardedAd.loadAd();
            } else {
                isRvLoading = false;
            }
        }
    }

    /**
     * Entry point used by cacheAd; cacheNativeAd checks the same flag again.
     */
    public static void checkNativeCache(Activity activity) {
        if (!mShowNativeAd) {
            return;
        }
        cacheNativeAd(activity);
    }

    /**
     * Creates the MAX native loader once, and requests one native ad when the queue is empty.
     * Loaded views go into nativeAdViewList and cacheNativeMap for showNativeAd to take.
     */
    public static void cacheNativeAd(Activity activity) {
        // The config is refreshed here too, so the server can later turn natives on.
        if (!mShowNativeAd) {
            loadAdTypeConfig();
            return;
        }
        loadAdTypeConfig();
        if (maxNativeAdLoader == null) {
            maxNativeAdLoader = new MaxNativeAdLoader("71b1c832ef1cfa91", activity);
            maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                    super.onNativeAdLoaded(nativeAdView, ad);
                    LogUtils.e("native load----");
                    // A null view is not queued, but its revenue is still stored below.
                    if (nativeAdView != null) {
                        AdActionUtil.uploadAdLoad("native", ad);
                        if (nativeAdViewList == null) {
                            nativeAdViewList = new ArrayList<>();
                        }
                        if (cacheNativeMap == null) {
                            cacheNativeMap = new HashMap<>();
                        }
                        nativeAdViewList.add(nativeAdView);
                        cacheNativeMap.put(nativeAdView, ad);
                    }
                    // This is the revenue of the most recent load, not of the queue head;
                    // showExpressAd compares it with the banner's.
                    nativeAdRevenue = ad.getRevenue();
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                    super.onNativeAdLoadFailed(adUnitId, maxError);
                    AdActionUtil.uploadAdLoadFailed("native", adUnitId, maxError);
                    LogUtils.e("native onNativeAdLoadFail adUnitId = " + adUnitId);
                    LogUtils.logMaxError("native", maxError);
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    super.onNativeAdClicked(ad);
                    LogUtils.e("native onNativeAdClicked --");
                    AdActionUtil.uploadAdClick("native", ad, feedScene);
                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {
                    super.onNativeAdExpired(ad);
                    LogUtils.e("native onNativeAdExpired --");
                }
            });
            // The native show event is uploaded when MAX reports paid revenue; there is no
            // separate displayed callback for natives here.
            maxNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    AdActionUtil.uploadAdShow("native", maxAd, "", feedScene);
                }
            });
        }

        // At most one load is requested per call, and only when no view is waiting.
        if (nativeAdViewList != null && nativeAdViewList.size() > 0) {
            LogUtils.e("native 足够的cache---");
        } else {
            maxNativeAdLoader.loadAd();
        }

    }

    /**
     * Fetches the ad-type config with an asynchronous POST. The callbacks run on the HTTP client's
     * thread and only write the static flags and adTypeBean.
     */
    public static void loadAdTypeConfig() {
        Request request = HttpClient.getPostRequest(Api.ADTYPE, null);
        Call call = HttpClient.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("loadAdTypeConfig fail = " + e.getMessage());
                // A network failure turns every ad type off until a later fetch succeeds.
                mShowRvAd = false;
                mShowNativeAd = false;
                mShowBanner = false;
                mShowChaping = false;
                mShowFullVideo = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success response is closed without touching the flags; on success,
                // body.string() reads and closes the body.
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String s = body.string();
                        ResponseBean<AdTypeBean> bean = null;
                        try {
                            // A parse error leaves bean null, so the previous flags stay as they
                            // are.
                            bean = JSON.parseObject(s, new TypeReference<ResponseBean<AdTypeBean>>() {
                            });
                        } catch (Exception e) {
                            ToastUtil.showDebugToast("JsonParseException ---");
                            LogUtils.e("Json Exception ----- e " + e.getMessage());
                        }
                        // Only code 0 with data updates the flags, and each type is on exactly
                        // when its section is present. Example: a config with only videoAd and
                        // banner turns rewarded and banner on, and turns native, interstitial and
                        // full video off.
                        if (bean != null && bean.getCode() == 0) {
                            adTypeBean = bean.getData();
                            if (adTypeBean != null) {
                                mShowRvAd = adTypeBean.videoAd != null;
                                mShowNativeAd = adTypeBean.nativeAd != null;
                                mShowBanner = adTypeBean.banner != null;
                                mShowFullVideo = adTypeBean.fullad != null;
                                mShowChaping = adTypeBean.tabad != null;
                            }
                        }
                    }
                } else if (response != null) {
                    response.close();
                }
                LogUtils.e("mShowRvAd = " + mShowRvAd + "  mShowNative = " + mShowNativeAd + " showBanner = " + mShowBanner + "  chaping = " + mShowChaping + "  full = " + mShowFullVideo);
            }
        });

    }

    public static void showInterFull(Activity activity) {
        LogUtils.e("mShowChaping = " + mShowChaping);
        isRvInter = false;
        if (!mShowChaping) {
            loadAdTypeConfig();
            return;
        }
        loadAdTypeConfig();
        // Bigo wins when its price is positive and at least both the MAX and Kwai interstitial
        // revenues. For example, Bigo 0.02, MAX 0.02 and Kwai 0.01 show Bigo.
        if (bigoInterRevenue > 0 && bigoInterRevenue >= interAdRevenue && bigoInterRevenue >= ksInterRevenue) {
            // bigo 插屏竞价成功
            showBigoInter();
            bigoInterBiddingResult();
        } else if (maxInterstitialAd != null && maxInterstitialAd.isReady() && interAdRevenue > 0 && isKsLoaded("8000181001") && ksInterRevenue > 0) {
            if (interAdRevenue > ksInterRevenue) {
                //展示max的
                maxInterstitialAd.showAd();
            } else {
                //展示ks的
                showKsAd("8000181001");
            }
            bigoInterBiddingResult();
        } else if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
            bigoInterBiddingResult();
        } else if (isKsLoaded("8000181001")) {
            //展示可用的
            showKsAd("8000181001");
            bigoInterBiddingResult();
        } else {
            ToastUtil.showDebugToast("没有插屏广告 -----");
            bigoInterBiddingResult();
        }

    }

    /**
     * Shows whichever Kwai ad is loaded for the unit; the results arrive in the listener passed to
     * cacheKsAd.
     */
    private static void showKsAd(String ksUnitId) {
        KwaiAD.getInstance().ShowAd(ksUnitId);
    }

    /**
     * Loads one Kwai unit unless it is already ready. The listener stores the Kwai price, reports
     * shows and clicks with the right scene, and reloads both Kwai units whenever a Kwai ad
     * closes. Exceptions thrown by the Kwai SDK are logged and dropped.
     */
    public static void cacheKsAd(AdFormat adFormat, String ksUnitId) {
        LogUtils.e("cacheKsAd ---------  " + adFormat.value);
        try {
            if (!isKsLoaded(ksUnitId)) {
                KwaiAD.getInstance().LoadAd(adFormat, ksUnitId, new ADListener() {

                    @Override
                    public void OnAdLoaded(String unitId, KwaiAdInfo info) {
                        LogUtils.e("ksInter onAdLoad unitId = " + unitId);
                        int value = info.adformat.value;
                        String adNetwork = info.getAdNetwork();
                        String adNetwork1 = info.adNetwork;
                        String adUnitId = info.adUnitId;
                        String country = info.country;
                        String id = info.id;
                        double price = info.price;
                        LogUtils.e("ksAd onAdLoad unitId = " + unitId + "  value = " + value
                                + " adNetwork = " + adNetwork + " adNetwork1 = " + adNetwork1
                                + " adUnitId = " + adUnitId + " country = " + country + " id = " + id
                                + " price = " + price);
                        // The price is divided by 1000 to compare with MAX revenue, so a price of
                        // 12.0 becomes 0.012. A non-positive price becomes 0, so the ad cannot win
                        // a positive-price comparison, though the fallback branches in showRv and
                        // showInterFull can still show it.
                        if (info.adformat == AdFormat.REWARD) {
                            if (price > 0) {
                                ksRvRevenue = price / 1000;
                            } else {
                                ksRvRevenue = 0;
                            }
                            LogUtils.e("激励视频");
                            ToastUtil.showDebugToast("ks激励视频load" + " price:" + ksRvRevenue);
                        } else if (info.adformat == AdFormat.INTERSTITIAL) {
                            if (price > 0) {
                                ksInterRevenue = price / 1000;
                            } else {
                                ksInterRevenue = 0;
                            }
                            LogUtils.e("插屏-");
                            ToastUtil.showDebugToast("ks插屏load" + " price:" + ksInterRevenue);
                        }
                        AdActionUtil.uploadAdLoad(info);
                    }

                    @Override
                    public void OnAdLoadFailed(String unitId, ADError adError) {
                        LogUtils.e("ksInter OnAdLoadFailed unitId = " + unitId + "  adError " + adError.toString());
                        // The failure is matched by unit id and clears the interstitial or reward
                        // price, so an old price cannot win.
                        if ("8000181001".equals(unitId)) {
                            ksInterRevenue = 0;
                        } else if ("8000181002".equals(unitId)) {
                            ksRvRevenue = 0;
                        }
                        AdActionUtil.uploadAdLoadFailed(unitId, adError);
                    }

                    @Override
                    public void OnAdClick(String unitId, KwaiAdInfo info) {
                        LogUtils.e("ksInter OnAdClick unitId = " + unitId);
                        if (info.adformat == AdFormat.INTERSTITIAL) {
                            if (isRvInter) {
                                AdActionUtil.uploadAdClick(info, rvSceneId);
                            } else {
                                AdActionUtil.uploadAdClick(info, "");
                            }
                        } else {
                            AdActionUtil.uploadAdClick(info, rvSceneId);
                        }

                    }

                    @Override
                    public void OnAdShow(String unitId, KwaiAdInfo info) {
                        LogUtils.e("ksInter OnAdShow unitId = " + unitId);
                        if (info.adformat == AdFormat.INTERSTITIAL) {
                            if (isRvInter) {
                                checkToast();
                                AdActionUtil.uploadAdShow(info, mRvType, rvSceneId);
                            } else {
                                AdActionUtil.uploadAdShow(info, mRvType, "");
                            }
                        } else {
                            checkToast();
                            AdActionUtil.uploadAdShow(info, mRvType, rvSceneId);
                        }
                    }

                    @Override
                    public void OnAdShowFailed(String unitId, KwaiAdInfo info, ADError error) {
                        LogUtils.e("ksInter OnAdShowFailed unitId = " + unitId);
                    }

                    @Override
                    public void OnAdReward(String unitId, KwaiAdInfo info) {
                        LogUtils.e("ksInter OnAdReward unitId = " + unitId);
                        // A Kwai reward completes the rewarded flow right away.
                        mRewardSuccess = true;
                        rvInterReady("rv");
                    }

                    @Override
                    public void OnAdClose(String unitId, KwaiAdInfo info) {
                        LogUtils.e("ksInter OnAdClose unitId = " + unitId);
                        if (info.adformat == AdFormat.INTERSTITIAL) {
                            rvInterReady("inter");
                        }
                        // Both units are requested; cacheKsAd skips the one that is still ready
                        // through the isKsLoaded check.
                        cacheKsAd(AdFormat.INTERSTITIAL, "8000181001");
                        cacheKsAd(AdFormat.REWARD, "8000181002");
                    }


                });
            }
        } catch (Exception e) {
            LogUtils.e("load ks exception = " + e.getMessage());
        }
    }

    /**
     * Loads a Bigo rewarded ad with a fresh loader each time, unless one is already held or
     * loading. The bid price divided by 1000 becomes bigoRvAdRevenue, or 0 when there is no bid.
     */
    public static void cacheBigoRv(Activity activity) {
        if (isBigoRvReady) {
            return;
        }
        if (isBigoRvLoading) {
            return;
        }
        // Set before the request, so repeated calls made while it loads return at the check above.
        isBigoRvLoading = true;
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId("10141643-10005992").build();
        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onError(AdError adError) {
                LogUtils.e("bigo cacheBigoRv onError = " + adError.getMessage() + "  code:" + adError.getCode());
                isBigoRvReady = false;
                // Clearing the loading flag lets the next cacheAd, setNoCacheValue or showBigoRv
                // try again; no automatic retry is scheduled.
                isBigoRvLoading = false;
                AdActionUtil.uploadBigoLoadError("rv", adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                isBigoRvLoading = false;
                LogUtils.e("bigo rv onAdLoaded -----");
                // The new ad replaces any earlier one, and isBigoRvReady blocks further loads
                // until a close, a bidding result or an error clears it.
                mBigoRvAd = rewardVideoAd;
                isBigoRvReady = true;
                if (mBigoRvAd.getBid() != null) {
                    bigoRvAdRevenue = mBigoRvAd.getBid().getPrice() / 1000.0;
                } else {
                    bigoRvAdRevenue = 0;
                }
                AdActionUtil.uploadBigoLoad("rv");
            }
        }).build();
        loader.loadAd(request);
    }

    /**
     * Shows the held Bigo rewarded ad with a listener bound to this call's activity. An expired or
     * missing ad shows the loading toast and starts a new load instead.
     */
    public static void showBigoRv(Activity activity) {
        if (mBigoRvAd != null && !mBigoRvAd.isExpired()) {
            // The listener is set on every show, replacing the previous one on this ad object.
            mBigoRvAd.setAdInteractionListener(new RewardAdInteractionListener() {
                @Override
                public void onAdRewarded() {
                    LogUtils.e("bigo rv onAdRewarded");
                    mRewardSuccess = true;
                    rvInterReady("rv");
                }

                @Override
                public void onAdError(AdError adError) {
                    LogUtils.e("bigo rv onAdError code:" + adError.getCode() + "  message:" + adError.getMessage());
                    isBigoRvReady = false;
                }

                @Override
                public void onAdImpression() {
                    LogUtils.e("bigo rv onAdImpression --");
                    checkToast();
                    AdActionUtil.uploadBigoAdShow("rv", mRvType, rvSceneId, bigoRvAdRevenue, "10141643-10005992", mBigoRvAd.getCreativeId());
                }

                @Override
                public void onAdClicked() {
                    LogUtils.e("bigo onAdClicked --");
                    AdActionUtil.uploadBigoAdClick("rv", mRvType, rvSceneId, bigoRvAdRevenue, "10141643-10005992", mBigoRvAd.getCreativeId());
                }

                @Override
                public void onAdOpened() {
                    LogUtils.e("bigo rv onAdOpened--");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e("bigo rv onAdClosed --");
                    // Zeroing the revenue on close keeps this shown ad's price from winning later
                    // comparisons before a new ad loads.
                    bigoRvAdRevenue = 0;
                    isBigoRvReady = false;
                    cacheBigoRv(activity);
                }
            });
            mBigoRvAd.show();
        } else {
            String notice = activity.getResources().getString(R.string.rv_ad_loading);
            ToastUtil.showToast(notice);
            isBigoRvReady = false;
            cacheBigoRv(activity);
        }
    }

    /**
     * Loads a Bigo interstitial unless one is held. The bid price divided by 1000 becomes
     * bigoInterRevenue, or 0 when there is no bid, and an error clears both the flag and the
     * revenue.
     */
    public static void cacheBigoInter() {
        LogUtils.e("bigo inter cache ---- isBigoInterReady:" + isBigoInterReady);
        if (isBigoInterReady) {
            return;
        }
        InterstitialAdRequest request = new InterstitialAdRequest.Builder().withSlotId("10141643-10185348").build();
        InterstitialAdLoader loader = new InterstitialAdLoader.Builder().withAdLoadListener(new AdLoadListener<InterstitialAd>() {
            @Override
            public void onError(AdError adError) {
                LogUtils.e("bigo inter load onError code:" + adError.getCode() + "   message:" + adError.getMessage());
                isBigoInterReady = false;
                bigoInterRevenue = 0;
                AdActionUtil.uploadBigoLoadError("inter", adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                isBigoInterReady = true;
                LogUtils.e("bigo inter onAdLoaded--");
                mBigoInterAd = interstitialAd;
                AdActionUtil.uploadAdLoad("inter", null);
                AdBid bid = interstitialAd.getBid();
                if (bid != null) {
                    double price = bid.getPrice();
                    LogUtils.e("bigo inter onAdLoaded  price:" + price);
                    bigoInterRevenue = price / 1000.0;
                } else {
                    bigoInterRevenue = 0;
                }
                AdActionUtil.uploadBigoLoad("inter");
            }
        }).build();
        loader.loadAd(request);
    }

    public static void showBigoInter() {
        if (mBigoInterAd != null && !mBigoInterAd.isExpired()) {
            mBigoInterAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(AdError adError) {
                    LogUtils.e("bigo inter onAdError = " + adError.getMessage());
                    isBigoInterReady = false;
                }

                @Override
                public void onAdImpression() {
                    LogUtils.e("bigo inter onAdImpression -");
                    if (isRvInter) {
                        checkToast();
                        AdActionUtil.uploadBigoRvInterExp("inter", mRvType, rvSceneId, bigoInterRevenue, "10141643-10185348", mBigoInterAd.getCreativeId());
                    } else {
                        AdActionUtil.uploadBigoAdShow("inter", mRvType, "", bigoInterRevenue, "10141643-10185348", mBigoInterAd.getCreativeId());
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtils.e("bigo inter onAdClicked----");
                    if (isRvInter) {
                        AdActionUtil.uploadBigoAdClick("inter", mRvType, rvSceneId, bigoInterRevenue, "10141643-10185348", mBigoInterAd.getCreativeId());
                    } else {
                        AdActionUtil.uploadBigoAdClick("inter", mRvType, "", bigoInterRevenue, "10141643-10185348", mBigoInterAd.getCreativeId());
                    }
                }

                @Override
                public void onAdOpened() {
                    LogUtils.e("bigo inter onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e("bigo inter onAdClosed ----");
                    if (isRvInter) {
                        bigoInterRevenue = 0;
                    }
                    isBigoInterReady = false;
                    cacheBigoInter();
                }
            });
            mBigoInterAd.show();
        } else {
            // The loading toast is shown only for rewarded requests; an ordinary interstitial
            // request fails silently.
            if (isRvInter) {
                String notice = Util.getContext().getResources().getString(R.string.rv_ad_loading);
                ToastUtil.showToast(notice);
            }
            isBigoInterReady = false;
            cacheBigoInter();
        }
    }

    /**
     * Creates the MAX interstitial and its listeners once, and loads it on any call where it is
     * not ready. Every call, even with interstitials off, also refreshes the config.
     */
    public static void cacheInterFullAd(Activity activity, boolean loadLast) {
        LogUtils.e("mShowChaping = " + mShowChaping);
        if (!mShowChaping) {
            loadAdTypeConfig();
            return;
        }
        loadAdTypeConfig();
        if (maxInterstitialAd == null) {
            maxInterstitialAd = new MaxInterstitialAd("29edbb1e17dfc6e1", activity);
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    LogUtils.e("inter onAdLoaded ----");
                    AdActionUtil.uploadAdLoad("inter", maxAd);
                    // showRv and showInterFull read this revenue to compare with the other
                    // sources.
                    interAdRevenue = maxAd.getRevenue();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    checkToast();
                    AppDataUtil.saveInterShowTime();
                    LogUtils.e("inter onAdDisplayed ----");
                    if (isRvInter) {
                        uploadRvInterExp(maxAd);
                    } else {
                        AdActionUtil.uploadAdShow("inter", maxAd, "", "");
                    }

                    // Everything below only collects ad, format, waterfall and network details for
                    // the log.
                    String adReviewCreativeId = maxAd.getAdReviewCreativeId();
                    String adUnitId = maxAd.getAdUnitId();
                    String creativeId = maxAd.getCreativeId();
                    String dspId = maxAd.getDspId();
                    String dspName = maxAd.getDspName();
                    MaxAdFormat format = maxAd.getFormat();
                    if (format != null) {
                        String label = format.getLabel();
                        AppLovinSdkUtils.Size size = format.getSize();
                        boolean adViewAd = format.isAdViewAd();
                        boolean fullscreenAd = format.isFullscreenAd();
                        AppLovinSdkUtils.Size adaptiveSize = format.getAdaptiveSize(activity);
                        if (size != null) {
                            LogUtils.e("size = " + size.toString());
                        }
                        LogUtils.e("inter format label + " + label + " adViewAd = " + adViewAd + " isFullscreenAd = " + fullscreenAd + " adapterSize =" + adaptiveSize.toString());
                    }
                    String networkName = maxAd.getNetworkName();
                    String networkPlacement = maxAd.getNetworkPlacement();
                    String placement = maxAd.getPlacement();
                    long requestLatencyMillis = maxAd.getRequestLatencyMillis();
                    double revenue = maxAd.getRevenue();
                    String revenuePrecision = maxAd.getRevenuePrecision();
                    AppLovinSdkUtils.Size size = maxAd.getSize();
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    if (waterfall != null) {
                        long latencyMillis = waterfall.getLatencyMillis();
                        MaxAd loadedAd = waterfall.getLoadedAd();
                        String name = waterfall.getName();
                        String testName = waterfall.getTestName();
                        if (loadedAd != null) {
                            LogUtils.e("loadAd = " + loadedAd.getDspName());
                        }
                        LogUtils.e("inter waterFall latency = " + latencyMillis + " name = " + name + "  testName = " + testName);
                        List<MaxNetworkResponseInfo> networkResponses = waterfall.getNetworkResponses();
                        for (MaxNetworkResponseInfo responseInfo : networkResponses) {
                            boolean bidding = responseInfo.isBidding();
                            MaxNetworkResponseInfo.AdLoadState adLoadState = responseInfo.getAdLoadState();
                            Bundle credentials = responseInfo.getCredentials();
                            MaxError error = responseInfo.getError();
                            long responseLatencyMillis = responseInfo.getLatencyMillis();
                            if (error != null) {
                                LogUtils.e("error = " + error.getMessage());
                            }
                            LogUtils.e("inter info isBid = " + bidding + " adLoadState = " + adLoadState + " credential = " + credentials + "  latency +  " + responseLatencyMillis);
                            MaxMediatedNetworkInfo mediatedNetwork = responseInfo.getMediatedNetwork();
                            if (mediatedNetwork != null) {
                                String adapterClassName = mediatedNetwork.getAdapterClassName();
                                String adapterVersion = mediatedNetwork.getAdapterVersion();
                                String mediatedNetworkName = mediatedNetwork.getName();
                                String sdkVersion = mediatedNetwork.getSdkVersion();
                                LogUtils.e("inter mediatedNetwork adapterClassName = " + adapterClassName + " adapterVersion = " + adapterVersion + " name = " + mediatedNetworkName + " sdkVersion = " + sdkVersion);
                            }
                        }
                    }
                    LogUtils.e("inter onAdDisplay adReviewCreativeIdn = " + adReviewCreativeId + "  adUnitId = " + adUnitId + "  creativeId = " + creativeId + "  dspName = " + dspName + "  dspId = " + dspId + " networkName = " + networkName + " networkPlacement = " + networkPlacement + " placement = " + placement + " requestLatencyMillis = " + requestLatencyMillis + " revenue = " + revenue + " revenuePrecision = " + revenuePrecision + " size = " + size.toString());
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    LogUtils.e("inter onAdHidden ---- isRvInter = " + isRvInter + "  mRvType = " + mRvType + "  mRewardSuccess = " + mRewardSuccess);
                    // Reloads right after the close, so another interstitial is ready for the next
                    // request.
                    maxInterstitialAd.loadAd();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    LogUtils.e("inter onAdClicked ----");
                    if (isRvInter) {
                        AdActionUtil.uploadAdClick("inter", maxAd, rvSceneId);
                    } else {
                        AdActionUtil.uploadAdClick("inter", maxAd, "");
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    // Zero revenue keeps a failed slot out of the price comparisons. Unlike the
                    // rewarded ad, no retry is scheduled here.
                    interAdRevenue = 0;
                    LogUtils.e("inter onAdLoadFailed  ---- adUnitId = " + adUnitId + " error = " + maxError.getMessage());
                    LogUtils.logMaxError("inter", maxError);
                    AdActionUtil.uploadAdLoadFailed("inter", adUnitId, maxError);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    LogUtils.e("inter onAdDisplayFailed ----");
                }
            });
            // This revenue listener only logs the paid-revenue details.
            maxInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    double revenue = maxAd.getRevenue();
                    String countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                    String networkName = maxAd.getNetworkName();
                    String adUnitId = maxAd.getAdUnitId();
                    MaxAdFormat format = maxAd.getFormat();
                    String placement = maxAd.getPlacement();
                    String networkPlacement = maxAd.getNetworkPlacement();

                    LogUtils.e("inter onAdRevenuePaid revenue = " + revenue + " countryCode = " + countryCode + " networkName = " + networkName + " adUnitId = " + adUnitId + " adFormat = " + format.toString() + " placement = " + placement + " networkPlacement = " + networkPlacement);
                }
            });
        }
        // A load starts on any call that finds the ad not ready, not only on the call that creates
        // it.
        if (!maxInterstitialAd.isReady()) {
            maxInterstitialAd.loadAd();
        }
    }

    /**
     * Uploads the impression of a MAX interstitial that stood in for a rewarded video, then logs
     * its revenue to ThinkingAnalytics. The upload response, not the close, tells AdStatusUtil
     * that the rewarded flow succeeded.
     */
    private static void uploadRvInterExp(MaxAd maxAd) {
        Map<String, String> map = new HashMap<>();
        map.putAll(HttpParamUtil.getSim());
        map.putAll(HttpParamUtil.getChargeStatus());
        MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
        // The bidding type comes from the first entry of the waterfall's network responses; with
        // no waterfall or no entries it is sent as 0.
        boolean biddingType = false;
        if (waterfall != null) {
            List<MaxNetworkResponseInfo> networkResponses = waterfall.getNetworkResponses();
            if (networkResponses != null && networkResponses.size() > 0) {
                biddingType = networkResponses.get(0).isBidding();
            }
        }
        map.put("adType", "inter");
        map.put("adPlatform", maxAd.getNetworkName());
        map.put("type", "exp");
        // Revenue, ad unit id and review creative id pass through RsaPhone.jiami before being
        // sent, and so does the wifi name below.
        map.put("em", RsaPhone.jiami(maxAd.getRevenue() + ""));
        map.put("apd", RsaPhone.jiami(maxAd.getAdUnitId()));
        map.put("adid", RsaPhone.jiami(maxAd.getAdReviewCreativeId()));
        map.put("adReqBiddingType", biddingType ? "1" : "0");
        map.put("userId", UserUtil.getUserId() + "");
        map.put("adConfigId", "0");
        map.put("downLoad", "y");
        map.put("version", Util.getVersionCode());
        // The scene is the rvSceneId recorded by the last showRv.
        map.put("sceneid", rvSceneId);

        map.put("lot", SpUtil.getLot());
        map.put("lat", SpUtil.getLat());
        map.put("wi", RsaPhone.jiami(HttpParamUtil.getWifiName(Util.getContext())));

        Request postRequest = HttpClient.getPostRequest(Api.ADACTIONUPLOAD, map);
        Call call = HttpClient.getOkHttpClient().newCall(postRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This is called for any HTTP response before the body is checked, always with
                // success true. onFailure is empty, so a failed request sends nothing to
                // AdStatusUtil.
                AdStatusUtil.onRvClose(mRvType, true);
                ResponseBody body = response.body();
                if (body != null) {
                    String s = body.string();
                    LogUtils.e("adActionUpload " + s);
                    // When the server sets upevent to 1, its eventname is forwarded to
                    // InitSdkUtil.uploadTj.
                    ResponseBean<AdUploadResBean> bean = JSON.parseObject(s, new TypeReference<ResponseBean<AdUploadResBean>>() {
                    });
                    if (bean != null && bean.getCode() == 0) {
                        AdUploadResBean data = bean.getData();
                        if (data != null && data.upevent == 1) {
                            InitSdkUtil.uploadTj(data.eventname);
                        }
                    }
                }
            }
        });

        //上报广告收益到统计平台
        int adPosition = -1;

        // Maps eight known rvType labels to adposition 0 through 7. Any other label keeps -1, and
        // the property is then left out of the event.
        if ("消除红包".equals(mRvType)) {
            adPosition = 0;
        } else if ("消除大红包".equals(mRvType)) {
            adPosition = 1;
        } else if ("倒计时宝箱".equals(mRvType)) {
            adPosition = 2;
        } else if ("幸运糖果气泡".equals(mRvType)) {
            adPosition = 3;
        } else if ("倒计时红包".equals(mRvType)) {
            adPosition = 4;
        } else if ("任务观看视频".equals(mRvType)) {
            adPosition = 5;
        } else if ("转盘抽奖".equals(mRvType)) {
            adPosition = 6;
        } else if ("打卡签到".equals(mRvType)) {
            adPosition = 7;
        }

        // This country code comes from the AppLovin SDK configuration; the separate country
        // property comes from SpUtil and is sent only when it is non-empty.
        double revenue = maxAd.getRevenue();
        String countryCode = AppLovinSdk.getInstance(Util.getContext()).getConfiguration().getCountryCode();
        String networkName = maxAd.getNetworkName();
        String adUnitId = maxAd.getAdUnitId();
        MaxAdFormat format = maxAd.getFormat();
        String placement = maxAd.getPlacement();
        String networkPlacement = maxAd.getNetworkPlacement();
        try {
            ThinkingAnalyticsSDK instance = InitSdkUtil.getTEInstance(Util.getContext());
            JSONObject properties = new JSONObject();
            properties.put("revenue", revenue);
            properties.put("countrycode", countryCode);
            properties.put("networkname", networkName);
            properties.put("adunitid", adUnitId);
            properties.put("adformat", 1);
            properties.put("adType", format);
            properties.put("placement", placement);
            properties.put("networkPlacement", networkPlacement);
            if (adPosition >= 0) {
                properties.put("adposition", adPosition);
            }
            properties.put("appcode", "and@Kitty");
            String country = SpUtil.getCountry();
            if (!TextUtils.isEmpty(country)) {
                properties.put("country", country);
            }
            instance.track("ta_app_adrevenue", properties);
        } catch (JSONException e) {
            // A JSONException only prints the stack trace, and the event is not tracked.
            e.printStackTrace();
        }


    }

    /**
     * 把激励视频/插屏的奖励结果通知给 AdStatusUtil
     */
    private static void rvInterReady(String type) {
        LogUtils.e("rvInterReady = " + type);
        // An interstitial close counts only when it stood in for a video, and then always as
        // rewarded. Any other type passes mRewardSuccess as it stands.
        if ("inter".equals(type)) {
            if (isRvInter) {
                AdStatusUtil.onRvClose(mRvType, true);
            }
        } else {
            AdStatusUtil.onRvClose(mRvType, mRewardSuccess);
        }
    }

    /**
     * Counts rewarded shows in shared preferences and shows the count tip on the first show and
     * every third one after it. Builds where isPlainapk is true skip both the toast and the count.
     */
    private static void checkToast() {
        if (SpUtil.isPlainapk()) {
            return;
        }
        SharedPreferences pref = Util.getContext().getSharedPreferences("sp_name_new", Context.MODE_PRIVATE);
        int rvcount = pref.getInt("rvcount", 0);
        // Worked count: a stored 0 shows the tip and saves 1; stored values 1 and 2 do not show
        // it; 3 shows it again. So shows 1, 4 and 7 get the tip.
        if (rvcount == 0 || rvcount % 3 == 0) {
            ToastUtil.showToast(Util.getContext().getString(R.string.rv_count_tip));
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("rvcount", ++rvcount).apply();
    }

    /**
     * Creates the MAX banner view once, full width and 50 dp high, with auto-refresh stopped so it
     * reloads only when loadAd is called. Every call then requests a new banner.
     */
    public static void cacheBanner(Activity activity, FrameLayout bannerContainer) {
        if (!mShowBanner) {
            return;
        }
        if (AdCacheUtil.bannerContainer == null) {
            AdCacheUtil.bannerContainer = bannerContainer;
        }
        if (mBannerAd == null) {
            mBannerAd = new MaxAdView("e224b62b352f8838", activity);
            mBannerAd.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdExpanded(MaxAd ad) {
                    LogUtils.e("banner onAdExpanded ----");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    LogUtils.e("banner  ");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    AppLovinSdkUtils.Size size = ad.getSize();
                    LogUtils.e("banner  onAdLoaded" + " width = " + size.getWidth() + " height =" + size.getHeight());
                    AdActionUtil.uploadAdLoad("banner", ad);
                    // Revenue of the latest banner load, which showExpressAd compares with
                    // nativeAdRevenue.
                    bannerAdRevenue = ad.getRevenue();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    LogUtils.e("banner AdDisplayed");
                    AdActionUtil.uploadAdShow("banner", ad, "", bannerSceneId);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    LogUtils.e("banner onAdHidden ");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    LogUtils.e("banner onAdClicked ");
                    AdActionUtil.uploadAdClick("banner", ad, bannerSceneId);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError e) {
                    LogUtils.e("banner  onAdLoadFailed adUnitId = " + adUnitId + "  error + " + e.getMessage());
                    AdActionUtil.uploadAdLoadFailed("banner", adUnitId, e);
                    LogUtils.logMaxError("banner", e);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError e) {
                    LogUtils.e("banner onAdDisplayFailed error = " + e.getMessage());

                }
            });
            int height = Util.dp2px(50);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mBannerAd.setLayoutParams(layoutParams);
            mBannerAd.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            mBannerAd.stopAutoRefresh();

        }
        mBannerAd.loadAd();
    }

    /**
     * Attaches the cached banner to the stored container on the first show and reloads it on later
     * shows, then makes both views visible. The sceneid is kept for the banner's show and click
     * uploads.
     */
    public static void showBanner(Activity activity, FrameLayout bannerContainer, String sceneid) {
        if (!mShowBanner) {
            return;
        }
        AdCacheUtil.bannerSceneId = sceneid;
        if (AdCacheUtil.bannerContainer == null) {
            AdCacheUtil.bannerContainer = bannerContainer;
        }
        LogUtils.e("shwoBanner ----");
        ToastUtil.showDebugToast("showBanner");
        if (mBannerAd != null) {
            // An empty container means the banner has not been attached yet, or that dismissAd
            // emptied the container.
            if (AdCacheUtil.bannerContainer.getChildCount() <= 0) {
                AdCacheUtil.bannerContainer.addView(mBannerAd);
            } else {
                mBannerAd.loadAd();
            }
        } else {
            // With no banner view yet, cacheBanner creates and loads one, but it is not attached
            // to the container on this call.
            cacheBanner(activity, bannerContainer);
            mBannerAd.loadAd();
        }
        mBannerAd.setVisibility(View.VISIBLE);
        AdCacheUtil.bannerContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Any exception from the Kwai SDK counts as not ready, so callers need no try block around
     * this check.
     */
    public static boolean isKsLoaded(String ksUnitId) {
        try {
            return KwaiAD.getInstance().IsReady(ksUnitId);
        } catch (Exception e) {
            return false;
        }
    }
}
