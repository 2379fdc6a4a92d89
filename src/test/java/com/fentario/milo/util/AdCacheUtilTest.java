/*
 * Robolectric tests of AdCacheUtil's caching and choice between AppLovin MAX, Bigo and Kwai ads.
 * fresh() resets every static field of AdCacheUtil by reflection and empties the MAX rewarded and
 * Kwai ready maps. It then sets stub.* system properties that fix each source's fill, failure or
 * price, and reloads the ad-type config from a MockWebServer. Finally it waits until all five show
 * flags are true and no HTTP call is running. Outcomes are read from the logs tagged AppLovinSdk,
 * BigoAds, KwaiAD, Cocos and milo, and from toasts.
 */
package com.fentario.milo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.R;
import com.fentario.milo.http.HttpClient;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tp.ad.kwai.api.KwaiAD;

@RunWith(RobolectricTestRunner.class)
public class AdCacheUtilTest {
    /**
     * Config enabling all five ad types, with a 500 ms native delay that the express test times
     * exactly.
     */
    static final String FULL = "{\"code\":0,\"data\":{\"videoAd\":{},\"nativeAd\":{\"delaytime\":500},\"banner\":{},\"fullad\":{},\"tabad\":{}}}";
    /**
     * Property suffixes cleared after each test; each one is set and read as stub.<name>.
     */
    static final String[] PROPS = {"max.rewarded", "max.inter", "max.native", "max.banner", "bigo.rv", "bigo.inter", "kwai.reward", "kwai.interstitial"};
    static final MockWebServer server = new MockWebServer();
    /**
     * volatile because the dispatcher reads it on the server's thread while tests replace it.
     */
    static volatile String config = FULL;
    Activity a;
    FrameLayout ad, banner;

    @BeforeClass
    public static void serve() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Only getAdType requests get the config; every other path gets {"code":0}.
                return new MockResponse().setBody(r.getPath().contains("getAdType") ? config : "{\"code\":0}");
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        ConstantValue.BASE_URL = server.url("").toString().replaceAll("/$", "");
        config = FULL;
        idle();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        // The ad container is 300x200 and the banner 300x100; 300 and 200 reappear as adWidth and
        // adHeight in the size callback.
        root.addView(ad = new FrameLayout(a), 300, 200);
        root.addView(banner = new FrameLayout(a), 300, 100);
        a.setContentView(root);
        fresh();
    }

    @After
    public void tearDown() {
        for (String p : PROPS) System.clearProperty("stub." + p);
    }

    /** Clears the ad caches, sets the stand-ins' fills ("key", value, ...) and loads the config. */
    void fresh(String... fill) throws Exception {
        for (Field f : AdCacheUtil.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                // Element 0 of a new one-element array is the type's default (null, 0 or false),
                // so every static field, primitives included, is reset.
                f.set(null, Array.get(Array.newInstance(f.getType(), 1), 0));
            }
        }
        ((Map<?, ?>) field(MaxRewardedAd.class, "INSTANCES").get(null)).clear();
        ((Map<?, ?>) field(KwaiAD.class, "ready").get(KwaiAD.getInstance())).clear();
        // Clears any leftover stub properties before the new fill is applied.
        tearDown();
        // fill alternates key and value, e.g. ("bigo.rv", "fail") sets stub.bigo.rv=fail.
        for (int i = 0; i < fill.length; i += 2) System.setProperty("stub." + fill[i], fill[i + 1]);
        AdCacheUtil.loadAdTypeConfig();
        // Reaches the wrapped okhttp client through its delegate field so the wait can also
        // require an idle dispatcher.
        okhttp3.OkHttpClient c = (okhttp3.OkHttpClient) field(OkHttpClient.class, "delegate").get(HttpClient.getOkHttpClient());
        // Waiting for the idle dispatcher as well as the flags keeps config traffic from leaking
        // into the next assertions.
        await(() -> flags().equals("[true, true, true, true, true]") && c.dispatcher().runningCallsCount() == 0);
        ShadowLog.clear();
        ShadowToast.reset();
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static String flags() {
        // Flag order is rv, native, banner, full video, chaping, and the result reads like "[true,
        // false, true, false, true]".
        return Stream.of("mShowRvAd", "mShowNativeAd", "mShowBanner", "mShowFullVideo", "mShowChaping").map(n -> {
            try {
                return field(AdCacheUtil.class, n).get(null).toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).collect(Collectors.toList()).toString();
    }

    static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).collect(Collectors.joining("\n"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls every 50 ms for up to five seconds, idling the main looper each round so posted
        // callbacks can run.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * Fresh state plus one cacheAd, with the load logs cleared so only lines written while showing
     * remain.
     */
    void load(String... fill) throws Exception {
        fresh(fill);
        AdCacheUtil.cacheAd(a);
        idle();
        ShadowLog.clear();
    }

    @Test
    public void adTypeConfigTurnsTypesOnAndOff() throws Exception {
        assertEquals("[true, true, true, true, true]", flags());
        // Removing nativeAd and fullad turns off exactly the second and fourth flags; an
        // unreachable server then turns all five off.
        config = FULL.replace("\"nativeAd\":{\"delaytime\":500},", "").replace(",\"fullad\":{}", "");
        AdCacheUtil.loadAdTypeConfig();
        await(() -> flags().equals("[true, false, true, false, true]"));
        // Nothing listens on port 1, so the config request fails.
        ConstantValue.BASE_URL = "http://127.0.0.1:1";
        AdCacheUtil.loadAdTypeConfig();
        await(() -> flags().equals("[false, false, false, false, false]"));
    }

    @Test
    public void cacheAdRequestsEverySourceTheConfigAllows() throws Exception {
        // Calling cacheAd with the application and then the activity still issues each load
        // request exactly once.
        AdCacheUtil.cacheAd(a.getApplication());
        AdCacheUtil.cacheAd(a);
        String all = log("AppLovinSdk") + log("BigoAds") + log("KwaiAD");
        for (String req : new String[]{"MaxRewardedAd.loadAd", "MaxInterstitialAd.loadAd", "MaxNativeAdLoader.loadAd",
                "MaxAdView.loadAd", "loadAd 10141643-10005992", "loadAd 10141643-10185348", "LoadAd REWARD 8000181002",
                "LoadAd INTERSTITIAL 8000181001"}) {
            // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of occurrences.
            assertEquals(req, 1, all.split(req, -1).length - 1);
        }
    }

    @Test
    public void showRvWithNothingCachedRequestsAllThenShowsAndRewards() throws Exception {
        // In release mode with nothing cached, showRv shows the loading toast and requests every
        // rewarded and interstitial source; finally resets isRelease.
        ConstantValue.isRelease = true;
        try {
            AdCacheUtil.showRv(a, "转盘抽奖", "s1");
            idle();
            assertEquals(a.getString(R.string.rv_ad_loading), ShadowToast.getTextOfLatestToast());
        } finally {
            ConstantValue.isRelease = false;
        }
        String all = log("AppLovinSdk") + log("BigoAds") + log("KwaiAD");
        for (String req : new String[]{"MaxRewardedAd.loadAd", "MaxInterstitialAd.loadAd", "10141643-10005992",
                "10141643-10185348", "LoadAd REWARD", "LoadAd INTERSTITIAL"}) {
            assertTrue(req, all.contains(req));
        }
        // The second showRv uses what those requests cached and is expected to take the Bigo video
        // branch.
        rv("竞价展示bigo视频");
    }

    /** showRv on what is cached: the named branch wins and its reward reaches the game. */
    void rv(String win) throws Exception {
        ShadowLog.clear();
        AdCacheUtil.showRv(a, "转盘抽奖", "s1");
        // The reward callback arrives asynchronously, so wait for it before comparing the whole
        // Cocos log.
        await(() -> log("Cocos").contains("rvCloseCallback"));
        assertEquals("evalString rvCloseCallback(\"{\\\"rvType\\\":\\\"转盘抽奖\\\",\\\"success\\\":1}\")", log("Cocos"));
        assertTrue(win, ShadowToast.showedToast(win));
    }

    @Test
    public void showRvAuction() throws Exception {
        // Each load sets fills and then names the branch whose toast must show. With Bigo rv
        // failing, the Bigo interstitial wins. MAX prices compare after scaling by 1000, so 0.004
        // becomes 4 and beats Bigo 3.5 and Kwai 3.
        load("bigo.rv", "fail");
        rv("竞价展示bigo插屏");
        load("max.rewarded", "0.004", "bigo.rv", "3.5", "kwai.reward", "3");
        rv("竞价展示视频");
        // With both Bigo sources failing, the MAX interstitial at 0.002 wins; Kwai reward 2 then
        // beats Kwai interstitial 1.5.
        load("max.inter", "0.002", "bigo.rv", "fail", "bigo.inter", "fail");
        rv("竞价展示插屏");
        load("kwai.reward", "2", "kwai.interstitial", "1.5");
        rv("竞价展示ks视频");
        load("kwai.interstitial", "2");
        rv("竞价展示ks插屏");
    }

    @Test
    public void isRvReadyOnlyForAnAdShowRvCouldShow() throws Exception {
        // Flat key/value pairs: index 3 holds max.inter and index 11 kwai.interstitial, so each
        // rerun lets exactly one source fill.
        String[] none = {"max.rewarded", "fail", "max.inter", "fail", "bigo.rv", "nobid", "bigo.inter", "nobid",
                "kwai.reward", "fail", "kwai.interstitial", "fail"};
        load(none);
        // With every source failing or not bidding, nothing is ready; a filled Kwai interstitial
        // alone, or a MAX interstitial alone, is enough to give 1.
        assertEquals(0, AdCacheUtil.isRvReady());
        none[11] = "1";
        load(none);
        assertEquals(1, AdCacheUtil.isRvReady());
        none[11] = "fail";
        none[3] = "0.001";
        load(none);
        assertEquals(1, AdCacheUtil.isRvReady());
    }

    /** showInterFull on what is cached: the stand-in shows and the Bigo notice it gets. */
    String inter(String... fill) throws Exception {
        load(fill);
        AdCacheUtil.showInterFull(a);
        idle();
        // Keeps only show and notify lines from the three SDK logs, cut at fixed markers and
        // joined in tag order AppLovinSdk, BigoAds, KwaiAD.
        return Stream.of("AppLovinSdk", "BigoAds", "KwaiAD").flatMap(t -> ShadowLog.getLogsForTag(t).stream())
                .map(i -> i.msg.replaceAll(" (bigo-creative|ready=|29edbb).*", ""))
                .filter(m -> m.matches("(MaxInterstitialAd.showAd|show|notify|ShowAd).*")).collect(Collectors.joining(", "));
    }

    @Test
    public void showInterFullAuction() throws Exception {
        // Expected lines for default fills and for two price sets. MAX's 0.003 appears as 3.0 in
        // the notice, and when MAX and Kwai tie at 2.0, the Kwai interstitial shows.
        assertEquals("show, notifyLoss 1.0 max 101", inter());
        assertEquals("MaxInterstitialAd.showAd, notifyLoss 3.0 max 101", inter("bigo.inter", "1", "max.inter", "0.003", "kwai.interstitial", "2"));
        assertEquals("notifyLoss 2.0 max 1, ShowAd 8000181001", inter("bigo.inter", "0", "max.inter", "0.002", "kwai.interstitial", "2"));
    }

    void express(String placement) {
        AdCacheUtil.cacheAd(a);
        idle();
        // In these tests placement "1" takes the native path and "2" prefers the banner, falling
        // back to native when the banner fails.
        AdCacheUtil.showExpressAd(a, placement, ad, "feed1", banner);
    }

    @Test
    public void showExpressAdShowsNativeAfterDelayAndReportsSize() throws Exception {
        System.setProperty("stub.max.native", "0.002");
        express("1");
        // Nothing is attached at 499 ms; the native view appears exactly when the configured 500
        // ms elapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, ad.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        View nativeView = ad.getChildAt(0);
        assertTrue(nativeView instanceof MaxNativeAdView);
        await(() -> log("Cocos").contains("obtainAdCallback"));
        // adWidth and adHeight match the container's 300x200 layout.
        assertTrue(log("Cocos").contains("obtainAdCallback(\"{\\\"adHeight\\\":200,\\\"adWidth\\\":300,\\\"screenHeight\\\":470,\\\"screenWidth\\\":320}\")"));
        ShadowLog.clear();
        // A relayout at the same size logs the width but sends no second size callback.
        ad.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(log("milo").contains("CClog adContainer width = 300"));
        assertEquals("", log("Cocos")); // the same size is not sent again
        // dismissAd hides the container, removes its view and destroys the native loader.
        AdCacheUtil.dismissAd();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
        assertTrue(log("AppLovinSdk").contains("MaxNativeAdLoader.destroy"));
    }

    @Test
    public void showExpressAdTieGoesToBanner() throws Exception {
        // With default fills the banner wins the tie, so the native container stays empty.
        express("2");
        assertEquals(0, ad.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0).isShown());
        AdCacheUtil.dismissAd();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void destroyFeedAdRemovesAndDestroysTheShownNative() throws Exception {
        // A failing banner lets the native fill the container for the same placement.
        System.setProperty("stub.max.banner", "fail");
        express("2");
        assertEquals(1, ad.getChildCount());
        AdCacheUtil.destroyFeedAd();
        assertEquals(0, ad.getChildCount());
        assertTrue(log("AppLovinSdk").contains("MaxNativeAdLoader.destroy"));
    }
}
