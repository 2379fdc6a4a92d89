/*
 * Robolectric tests of AdActionUtil's reporting. Each call posts a form to a MockWebServer at
 * BASE_URL, and the helpers below decode it and compare it field by field; analytics tracks are
 * read from the ThinkingAnalytics log. The dispatcher answers adRecord posts by their sceneid from
 * the answers map, so a test decides whether the backend asks for a follow-up tenjindata post.
 * Requests are taken in arrival order, and each test ends by asserting that no extra request
 * arrives within 300 ms.
 */
package com.fentario.milo.util;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.Util;
import com.fentario.milo.http.HttpParamUtil;

import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import tp.ad.kwai.model.ADError;
import tp.ad.kwai.model.KwaiAdInfo;

@RunWith(RobolectricTestRunner.class)
public class AdActionUtilTest {
    private final MockWebServer server = new MockWebServer();
    /** Backend answers to adRecord posts by sceneid; anything else gets an empty 200. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /**
     * Parses the form-encoded body as the query of a dummy URL so fields can be read with
     * queryParameter; snapshot leaves the body unconsumed.
     */
    private static HttpUrl form(RecordedRequest r) {
        return HttpUrl.parse("http://x/?" + r.getBody().snapshot().utf8());
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // A missing sceneid becomes "null", which matches no key, so event posts always
                // get an empty body.
                return new MockResponse().setBody(answers.getOrDefault(String.valueOf(form(r).queryParameter("sceneid")), ""));
            }
        });
        server.start();
        ConstantValue.BASE_URL = server.url("").toString().replaceAll("/$", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The country "BR" stored here reappears as country in the analytics tracks asserted
        // below.
        SpUtil.setShieldConfig(0, 0, 0, 0, 0, 0, 0, 2, "BR");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("stub.max.bidding");
    }

    /**
     * Waits up to five seconds for the next request, asserts its path and returns its fields; the
     * checks must follow the order in which the calls were made.
     */
    private HttpUrl take(String path) throws Exception {
        RecordedRequest r = server.takeRequest(5, SECONDS);
        assertEquals(path, r.getPath());
        return form(r);
    }

    /**
     * A null expected value asserts that the field is absent from the form.
     */
    private void event(String type, String detail, String param, String code, String info) throws Exception {
        HttpUrl u = take("/adserver/event");
        assertEquals(type, u.queryParameter("type"));
        assertEquals(detail, u.queryParameter("detailtype"));
        assertEquals(param, u.queryParameter("param"));
        assertEquals(code, u.queryParameter("errorcode"));
        assertEquals(info, u.queryParameter("errorinfo"));
    }

    /** The last ThinkingAnalytics track line. */
    private String te() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ThinkingAnalytics");
        // Scans backward for the newest line starting with "track"; with none, the index drops
        // below zero and the test fails with an exception.
        for (int i = logs.size() - 1; ; i--) if (logs.get(i).msg.startsWith("track")) return logs.get(i).msg;
    }

    /**
     * Loads an interstitial and returns the MaxAd passed to onAdLoaded. A dynamic proxy catches
     * that call and answers every other listener method with null. Idling the looper lets the load
     * callback run before the method returns.
     */
    private MaxAd loadMaxAd() {
        MaxAd[] ad = new MaxAd[1];
        MaxInterstitialAd inter = new MaxInterstitialAd("unit-inter", null);
        inter.setListener((MaxAdListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MaxAdListener.class},
                (p, m, a) -> m.getName().equals("onAdLoaded") ? ad[0] = (MaxAd) a[0] : null));
        inter.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return ad[0];
    }

    /** Checks an adRecord post; enc tells for em, apd, adid, wi (sent through RsaPhone.jiami): '1' one 128-byte block, '0' "". */
    private void record(String adType, String platform, String type, String bidding, String scene, String enc) throws Exception {
        HttpUrl u = take("/adserver/adRecord");
        // Builds the expected fields: SIM and charge fields from HttpParamUtil, the version from
        // Util, and location from the test's putLocation call. Each field is compared with its key
        // as the message.
        Map<String, String> want = new HashMap<>(HttpParamUtil.getSim());
        want.putAll(HttpParamUtil.getChargeStatus());
        want.put("adType", adType);
        want.put("adPlatform", platform);
        want.put("type", type);
        want.put("adReqBiddingType", bidding);
        want.put("userId", "0");
        want.put("version", Util.getVersionCode());
        want.put("sceneid", scene);
        want.put("lot", "121.5");
        want.put("lat", "31.2");
        for (Map.Entry<String, String> e : want.entrySet()) assertEquals(e.getKey(), e.getValue(), u.queryParameter(e.getKey()));
        String[] names = {"em", "apd", "adid", "wi"};
        for (int i = 0; i < 4; i++) {
            // The digit times 128 is the expected decoded length, so enc "1110" expects one block
            // each for em, apd and adid and zero bytes for wi.
            assertEquals(names[i], (enc.charAt(i) - '0') * 128, Base64.getDecoder().decode(u.queryParameter(names[i])).length);
        }
    }

    @Test
    public void eventUploadsAndLoadAnalytics() throws Exception {
        AdActionUtil.uploadStartUse();  // fresh install: splash first, nothing sent
        SpUtil.putSplashFirst(false);
        // Once the splash-first flag is cleared, the same call sends a splash event with no other
        // fields.
        AdActionUtil.uploadStartUse();
        event("splash", null, null, null, null);
        AdActionUtil.appLifecycleEvent(1);
        event("usetime", "start", null, null, null);
        AdActionUtil.appLifecycleEvent(0);
        event("usetime", "end", null, null, null);
        // A failed request carries param 0 with the given code and info; the successful loads
        // below carry param 1 with empty code and info.
        AdActionUtil.uploadAdRequest("inter", false, "3", "bad");
        event("reqad", "inter", "0", "3", "bad");

        MaxAd ad = loadMaxAd();
        // Format names map to detail types: rv reports as video, native as express, and inter as
        // inter; the track line names the format and the ad unit.
        AdActionUtil.uploadAdLoad("rv", ad);
        event("reqad", "video", "1", "", "");
        String t = te();
        assertTrue(t, t.startsWith("track ad_load_rv ") && t.contains("unit-inter")
                && t.contains("\"appcode\":\"and@Kitty\"") && t.contains("\"country\":\"BR\""));
        AdActionUtil.uploadAdLoad("native", ad);
        event("reqad", "express", "1", "", "");
        // noFill gives error code 204 and message "No fill", which pass through as errorcode and
        // errorinfo.
        AdActionUtil.uploadAdLoadFailed("native", "u", MaxAdImpl.noFill());
        event("reqad", "express", "0", "204", "No fill");
        assertTrue(te().startsWith("track ad_load_native {\"appcode\""));

        KwaiAdInfo k = new KwaiAdInfo();
        k.adUnitId = "8000181001";
        // For Kwai and Bigo the detail type follows the unit id or type alone: unit 8000181001 and
        // type "inter" report inter, while 8000181002 and "other" report video.
        AdActionUtil.uploadAdLoad(k);
        event("reqad", "inter", "1", "", "");
        assertTrue(te().startsWith("track ad_load_inter "));
        AdActionUtil.uploadAdLoadFailed("8000181002", new ADError(5, "kw"));
        event("reqad", "video", "0", "5", "kw");
        AdActionUtil.uploadBigoLoad("inter");
        event("reqad", "inter", "1", "", "");
        AdActionUtil.uploadBigoLoadError("other", 7, "bg");
        event("reqad", "video", "0", "7", "bg");
        assertTrue(te().startsWith("track ad_load_rv "));
        // Any stray post from the calls above would surface here and fail the test.
        assertNull(server.takeRequest(300, MILLISECONDS));
    }

    @Test
    public void maxShowAndClickRecordsAndUploadTj() throws Exception {
        // Location stored as lat 31.2 and lon 121.5 reappears as lat and lot in every adRecord.
        // With an SSID set, wi is expected as one block ("1111"), unlike the Kwai and Bigo test,
        // which sets none ("1110").
        SpUtil.putLocation(31.2, 121.5);
        WifiManager wm = (WifiManager) Util.getContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wm).setConnectionInfo(info);
        // The bidding property makes this MaxAd report adReqBiddingType 1; it is cleared before
        // later loads, which report 0.
        System.setProperty("stub.max.bidding", "true");
        MaxAd bidding = loadMaxAd();
        System.clearProperty("stub.max.bidding");

        // code 0 with upevent 1 makes AdActionUtil post eventname x to /config/tenjindata after
        // the record. s2 answers upevent 0 and s3 has no answer, so neither triggers that post.
        answers.put("s1", "{\"code\":0,\"data\":{\"upevent\":1,\"eventname\":\"x\"}}");
        AdActionUtil.uploadAdShow("rv", bidding, "转盘抽奖", "s1");
        record("rv", "AppLovin", "exp", "1", "s1", "1111");
        assertEquals("x", take("/config/tenjindata").queryParameter("eventname"));
        String t = te();
        // The rewarded show tracks revenue with adposition 6 for this placement name; the
        // interstitial show below tracks without any adposition.
        assertTrue(t, t.startsWith("track ta_app_adrevenue {\"revenue\":0.001,\"countrycode\":\"US\"")
                && t.contains("\"adposition\":6,\"appcode\":\"and@Kitty\",\"country\":\"BR\""));

        answers.put("s2", "{\"code\":0,\"data\":{\"upevent\":0,\"eventname\":\"x\"}}");
        AdActionUtil.uploadAdClick("inter", loadMaxAd(), "s2");
        record("inter", "AppLovin", "click", "0", "s2", "1111");
        assertTrue(te().startsWith("track ad_click_inter {\"maxAd\""));
        AdActionUtil.uploadAdShow("inter", loadMaxAd(), "转盘抽奖", "s3");
        record("inter", "AppLovin", "exp", "0", "s3", "1111");
        assertFalse(te().contains("adposition"));
        assertNull(server.takeRequest(300, MILLISECONDS));
    }

    @Test
    public void kwaiAndBigoRecords() throws Exception {
        SpUtil.putLocation(31.2, 121.5);
        KwaiAdInfo k = new KwaiAdInfo();
        k.adUnitId = "8000181002";
        k.adNetwork = "kwai";
        k.id = "req1";
        k.price = 2500;
        k.country = "ID";
        // code 1 with upevent 1 sends no tenjindata post, as the final assertNull confirms.
        answers.put("s1", "{\"code\":1,\"data\":{\"upevent\":1,\"eventname\":\"x\"}}");
        AdActionUtil.uploadAdShow(k, "打卡签到", "s1");
        record("rv", "kwai", "exp", "1", "s1", "1110");
        String t = te();
        // Kwai price 2500 is tracked as revenue 2.5, that is divided by 1000, together with the
        // ad's own country ID.
        assertTrue(t, t.startsWith("track ta_app_adrevenue {\"revenue\":2.5,\"countrycode\":\"ID\"") && t.contains("\"adposition\":7"));
        k.adUnitId = "8000181001";
        AdActionUtil.uploadAdClick(k, "s2");
        record("inter", "kwai", "click", "1", "s2", "1110");
        assertTrue(te().startsWith("track ad_click_inter "));

        // Bigo revenue is passed through as given (1.5), and only em and apd are expected as
        // encrypted blocks ("1100").
        AdActionUtil.uploadBigoAdShow("rv", "消除红包", "s3", 1.5, "bu", "n");
        record("rv", "bigo", "exp", "1", "s3", "1100");
        assertTrue(te().contains("\"revenue\":1.5,\"networkname\":\"bigo\",\"adunitid\":\"bu\",\"adposition\":0"));
        // An unrecognised type "x" is recorded as rv here.
        AdActionUtil.uploadBigoAdClick("x", "消除红包", "s4", 1.5, "bu", "n");
        record("rv", "bigo", "click", "1", "s4", "1100");
        assertTrue(te().startsWith("track ad_click_rv "));

        answers.put("s5", "{\"code\":0,\"data\":{\"upevent\":1,\"eventname\":\"y\"}}");
        // The same type "x" records as inter in this call, with revenue 2 and adposition 2. The
        // tenjindata post follows, and the game receives rvCloseCallback with success 1 for the
        // placement name.
        AdActionUtil.uploadBigoRvInterExp("x", "倒计时宝箱", "s5", 2.0, "bi", "n");
        assertTrue(te().contains("\"revenue\":2,\"networkname\":\"bigo\",\"adunitid\":\"bi\",\"adposition\":2"));
        record("inter", "bigo", "exp", "1", "s5", "1100");
        assertEquals("y", take("/config/tenjindata").queryParameter("eventname"));
        // The Cocos callback arrives on another thread, so the log is polled for up to five
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("Cocos").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("evalString rvCloseCallback(\"{\\\"rvType\\\":\\\"倒计时宝箱\\\",\\\"success\\\":1}\")",
                ShadowLog.getLogsForTag("Cocos").get(0).msg);
        assertNull(server.takeRequest(300, MILLISECONDS));
    }
}
