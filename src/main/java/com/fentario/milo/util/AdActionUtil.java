/*
 * Reports ad lifecycle events (request, load, load failure, show, click) and app start and use
 * events to two sinks: the app's backend, through asynchronous okhttp POSTs, and the ThinkingData
 * analytics instance from InitSdkUtil.getTEInstance. Callers pass an AppLovin MaxAd, a KwaiAdInfo,
 * or raw fields for the uploadBigo* methods. Each public method maps its ad type string onto
 * backend type names such as "video" or "express" and onto analytics event names such as
 * "ad_load_rv". Backend traffic goes through actionUpload for generic action events and through
 * uploadAction for exposure and click records. Shows also track a ta_app_adrevenue event with
 * revenue and, for rewarded placements, a numeric position index; loads and clicks track a flushed
 * event through uploadTE.
 */
package com.fentario.milo.util;

import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.fentario.milo.Util;
import com.fentario.milo.event.AdUploadResBean;
import com.fentario.milo.http.Api;
import com.fentario.milo.http.HttpClient;
import com.fentario.milo.http.HttpParamUtil;
import com.fentario.milo.http.RsaPhone;
import com.fentario.milo.http.bean.ResponseBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;
import org.cocos2dx.okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import tp.ad.kwai.model.ADError;
import tp.ad.kwai.model.KwaiAdInfo;

/**
 * Holds no fields and every member is static, so nothing is shared between calls except what
 * SpUtil, UserUtil and InitSdkUtil return.
 */
public class AdActionUtil {

    /**
     * Enqueues a POST to Api.ACTION_EVENT and returns at once. Failures are dropped without a log,
     * and a response is closed without its body being read, which releases the connection.
     */
    private static void actionUpload(Map<String, String> params) {
        Request request = HttpClient.getPostRequest(Api.ACTION_EVENT, params);
        Call call = HttpClient.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Sends the "splash" action only when SpUtil.isSplashFirst() returns false; when it returns
     * true, nothing is sent.
     */
    public static void uploadStartUse() {
        if (SpUtil.isSplashFirst()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "splash");
        actionUpload(params);
    }

    /**
     * type 1 maps to detailtype "start"; any other value, including 0 or a negative number, maps
     * to "end".
     */
    public static void appLifecycleEvent(int type) {
        String detailtype = type == 1 ? "start" : "end";
        Map<String, String> params = new HashMap<>();
        params.put("type", "usetime");
        params.put("detailtype", detailtype);
        actionUpload(params);
    }

    /**
     * Builds the exposure or click record for Api.ADACTIONUPLOAD. money, adUnitId, requestId and
     * the Wi-Fi name pass through RsaPhone.jiami, the other fields go as given, and useBidding
     * becomes "1" or "0". A code-0 reply whose data has upevent == 1 hands its eventname to
     * InitSdkUtil.uploadTj.
     */
    private static void uploadAction(String adType, String type, String platform, String money, String adUnitId, String sceneId, boolean useBidding, String requestId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.putAll(HttpParamUtil.getSim());
        paramMap.putAll(HttpParamUtil.getChargeStatus());
        // The puts from here on replace any same-named key that getSim or getChargeStatus added,
        // because HashMap keeps the last value written.
        paramMap.put("adType", adType);
        paramMap.put("adPlatform", platform);
        paramMap.put("type", type); //exp，click
        paramMap.put("em", RsaPhone.jiami(money));       //    金额
        paramMap.put("apd", RsaPhone.jiami(adUnitId));  //  广告id
        paramMap.put("adid", RsaPhone.jiami(requestId));
        paramMap.put("adReqBiddingType", useBidding ? "1" : "0"); //是否使用了bidding  0否，1是
        // Appending "" turns the user id into its string form; adConfigId and downLoad are always
        // the fixed values below.
        paramMap.put("userId", UserUtil.getUserId() + "");
        paramMap.put("adConfigId", "0");
        paramMap.put("downLoad", "y");
        paramMap.put("version", Util.getVersionCode());
        paramMap.put("sceneid", sceneId);
        paramMap.put("lot", SpUtil.getLot());
        paramMap.put("lat", SpUtil.getLat());
        paramMap.put("wi", RsaPhone.jiami(HttpParamUtil.getWifiName(Util.getContext())));
        Request request = HttpClient.getPostRequest(Api.ADACTIONUPLOAD, paramMap);
        Call call = HttpClient.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // Only a 2xx status goes on to read the body; any other status closes the response
                // and stops.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                // string() reads the whole body and closes it, so the body cannot be read a second
                // time in this callback.
                String string = body.string();
                LogUtils.e("adActionUpload " + string);
                // The anonymous TypeReference subclass keeps the generic argument at runtime, so
                // fastjson builds data as AdUploadResBean rather than a plain map.
                ResponseBean<AdUploadResBean> responseBean = JSON.parseObject(string, new TypeReference<ResponseBean<AdUploadResBean>>() {
                });
                if (responseBean != null && responseBean.getCode() == 0) {
                    AdUploadResBean resBean = responseBean.getData();
                    if (resBean == null) return;
                    // Only upevent == 1 forwards eventname. A non-zero code or any other upevent
                    // value ends the callback with nothing more done.
                    if (resBean.upevent == 1) {
                        InitSdkUtil.uploadTj(resBean.eventname);
                    }
                }
            }
        });
    }

    /**
     * Sends a "reqad" action whose param is "1" on success and "0" on failure. For example,
     * uploadAdLoad("rv", ad) arrives here with detailtype "video", param "1" and empty errorcode
     * and errorinfo.
     */
    public static void uploadAdRequest(String type, boolean result, String errorCode, String errorMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "reqad");
        map.put("detailtype", type);
        map.put("param", (result ? "1" : "0"));
        map.put("errorcode", errorCode);
        map.put("errorinfo", errorMsg);
        actionUpload(map);
    }

    /**
     * For an unknown adType, event stays empty, so uploadTE tracks nothing, but the reqad action
     * is still sent with adType unchanged.
     */
    public static void uploadAdLoad(String adType, MaxAd ad) {
        String event = "";
        if ("inter".equals(adType)) {
            event = "ad_load_inter";
        } else if ("native".equals(adType)) {
            event = "ad_load_native";
        } else if ("rv".equals(adType)) {
            event = "ad_load_rv";
        } else if ("splash".equals(adType)) {
            event = "ad_load_open";
        } else if ("banner".equals(adType)) {
            event = "ad_load_banner";
        }
        uploadTE(event, ad);
        // The backend uses different names from analytics: "rv" is reported as "video" and
        // "native" as "express". This renaming comes after uploadTE, so the analytics event keeps
        // the original mapping.
        if ("rv".equals(adType)) {
            adType = "video";
        } else if ("native".equals(adType)) {
            adType = "express";
        }
        uploadAdRequest(adType, true, "", "");
    }

    /**
     * Maps adType to a numeric adformat (splash 0, inter 1, rv 2, native 3, banner 4, otherwise
     * -1) for the revenue event, then sends the exposure record. When ad is null, only the log
     * line runs.
     */
    public static void uploadAdShow(String adType, MaxAd ad, String rvType, String sceneId) {
        LogUtils.e("adShowAction adType = " + adType + "  rvtype = " + rvType);
        int adFormat = -1;
        if ("inter".equals(adType)) {
            adFormat = 1;
        } else if ("native".equals(adType)) {
            adFormat = 3;
        } else if ("rv".equals(adType)) {
            adFormat = 2;
        } else if ("splash".equals(adType)) {
            adFormat = 0;
        } else if ("banner".equals(adType)) {
            adFormat = 4;
        }

        // ad position is only reported for rewarded video
        int adPosition = -1;
        if ("rv".equals(adType)) {
            // The eight scene labels map to positions 0 to 7 in the order listed; an unmatched
            // label keeps -1.
            if ("消除红包".equals(rvType)) {
                adPosition = 0;
            } else if ("消除大红包".equals(rvType)) {
                adPosition = 1;
            } else if ("倒计时宝箱".equals(rvType)) {
                adPosition = 2;
            } else if ("幸运糖果气泡".equals(rvType)) {
                adPosition = 3;
            } else if ("倒计时红包".equals(rvType)) {
                adPosition = 4;
            } else if ("任务观看视频".equals(rvType)) {
                adPosition = 5;
            } else if ("转盘抽奖".equals(rvType)) {
                adPosition = 6;
            } else if ("打卡签到".equals(rvType)) {
                adPosition = 7;
            }
        }
        if (ad != null) {
            double revenue = ad.getRevenue();
            // countrycode comes from the AppLovin SDK configuration, while the separate country
            // field below comes from SpUtil.
            AppLovinSdkConfiguration configuration = AppLovinSdk.getInstance(Util.getContext()).getConfiguration();
            String countryCode = configuration.getCountryCode();
            String networkName = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            MaxAdFormat format = ad.getFormat();
            String placement = ad.getPlacement();
            String networkPlacement = ad.getNetworkPlacement();

            try {
                ThinkingAnalyticsSDK instance = InitSdkUtil.getTEInstance(Util.getContext());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("revenue", revenue);
                jsonObject.put("countrycode", countryCode);
                jsonObject.put("networkname", networkName);
                jsonObject.put("adunitid", adUnitId);
                jsonObject.put("adformat", adFormat);
                // This key holds the MaxAdFormat object, not the adType string passed in; the
                // numeric mapping is already stored under adformat.
                jsonObject.put("adType", format);
                jsonObject.put("placement", placement);
                jsonObject.put("networkPlacement", networkPlacement);
                // A position of -1, from a non-rv ad or an unmatched label, leaves the adposition
                // key out entirely rather than sending -1.
                if (adPosition >= 0) {
                    jsonObject.put("adposition", adPosition);
                }
                jsonObject.put("appcode", "and@Kitty");


                String country = SpUtil.getCountry();

                // TextUtils.isEmpty treats null as empty too, so a null stored country is left
                // out.
                if (!TextUtils.isEmpty(country)) {
                    jsonObject.put("country", country);
                }


                // Unlike uploadTE, no flush follows this track call.
                instance.track("ta_app_adrevenue", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Bidding is judged only from the first network response in the waterfall; a missing
            // waterfall or an empty list leaves useBidding false.
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            boolean useBidding = false;
            if (waterfall != null) {
                List<MaxNetworkResponseInfo> networkResponses = waterfall.getNetworkResponses();
                if (networkResponses != null && networkResponses.size() > 0) {
                    useBidding = networkResponses.get(0).isBidding();
                }
            }
            // The revenue double becomes its string form, for example 0.0123 becomes "0.0123", and
            // the ad's review creative id is sent as adid.
            uploadAction(adType, "exp", ad.getNetworkName(), ad.getRevenue() + "", ad.getAdUnitId(), sceneId, useBidding, ad.getAdReviewCreativeId());
        }
    }

    /**
     * Tracks the click event, then sends a "click" record with the same fields as an exposure.
     * adType keeps its incoming name here, for example "rv", unlike the load path, which renames
     * it to "video".
     */
    public static void uploadAdClick(String adType, MaxAd ad, String sceneId) {
        String event = "";
        if ("inter".equals(adType)) {
            event = "ad_click_inter";
        } else if ("native".equals(adType)) {
            event = "ad_click_native";
        } else if ("rv".equals(adType)) {
            event = "ad_click_rv";
        } else if ("splash".equals(adType)) {
            event = "ad_click_open";
        } else if ("banner".equals(adType)) {
            event = "ad_click_banner";
        }
        uploadTE(event, ad);
        boolean useBidding = false;
        MaxAdWaterfallInfo waterfall = ad.getWaterfall();
        if (waterfall != null) {
            List<MaxNetworkResponseInfo> networkResponses = waterfall.getNetworkResponses();
            if (networkResponses != null && networkResponses.size() > 0) {
                useBidding = networkResponses.get(0).isBidding();
            }
        }
        uploadAction(adType, "click", ad.getNetworkName(), ad.getRevenue() + "", ad.getAdUnitId(), sceneId, useBidding, ad.getAdReviewCreativeId());
    }

    /**
     * An empty event name, which the mappings produce for unknown ad types, makes this method do
     * nothing. The MaxAd object is put into the JSON as it is, flush follows track so queued
     * events are sent, and a JSONException is swallowed without a log.
     */
    private static void uploadTE(String eventName, MaxAd maxAd) {
        if (TextUtils.isEmpty(eventName)) return;
        try {
            JSONObject jsonObject = new JSONObject();

            if (maxAd != null) {
                jsonObject.put("maxAd", maxAd);
            }

            jsonObject.put("appcode", "and@Kitty");
            String country = SpUtil.getCountry();

            if (!TextUtils.isEmpty(country)) {
                jsonObject.put("country", country);
            }
            ThinkingAnalyticsSDK instance = InitSdkUtil.getTEInstance(Util.getContext());
            instance.track(eventName, jsonObject);
            instance.flush();
        } catch (JSONException e) {
        }
    }

    /**
     * A failed load tracks the same analytics event names as a successful one; only the reqad
     * action carries the failure, with the MaxError code and message.
     */
    public static void uploadAdLoadFailed(String adType, String adUnitId, MaxError error) {
        // unknown ad types are tracked under their own name
        String event = adType;
        if ("rv".equals(adType)) {
            // "rv" and "native" get the backend names "video" and "express", as in uploadAdLoad.
            uploadAdRequest("video", false, error.getCode() + "", error.getMessage());
        } else if ("native".equals(adType)) {
            uploadAdRequest("express", false, error.getCode() + "", error.getMessage());
        } else {
            uploadAdRequest(adType, false, error.getCode() + "", error.getMessage());
        }

        if ("inter".equals(adType)) {
            event = "ad_load_inter";
        } else if ("native".equals(adType)) {
            event = "ad_load_native";
        } else if ("rv".equals(adType)) {
            event = "ad_load_rv";
        } else if ("splash".equals(adType)) {
            event = "ad_load_open";
        } else if ("banner".equals(adType)) {
            event = "ad_load_banner";
        }
        uploadTE(event, null);
    }

    /**
     * Only unit id 8000181001 is reported as interstitial; every other unit, including a null id,
     * counts as rewarded and is reported to the backend as "video".
     */
    public static void uploadAdLoad(KwaiAdInfo adInfo) {
        String adType = "";
        String event = "";
        if ("8000181001".equals(adInfo.adUnitId)) {
            adType = "inter";
            event = "ad_load_inter";
        } else {
            adType = "video";
            event = "ad_load_rv";
        }
        uploadAdRequest(adType, true, "", "");
        uploadTE(event, null);
    }

    /**
     * Follows the same unit-id mapping as the KwaiAdInfo load, passing ADError code and desc as
     * errorcode and errorinfo.
     */
    public static void uploadAdLoadFailed(String adUnitId, ADError ad) {
        String adType = "";
        String event = "";
        if ("8000181001".equals(adUnitId)) {
            adType = "inter";
            event = "ad_load_inter";
        } else {
            adType = "video";
            event = "ad_load_rv";
        }
        uploadAdRequest(adType, false, ad.code + "", ad.desc);
        uploadTE(event, null);
    }

    /**
     * Non-interstitial clicks are sent as "rv" here, not "video".
     */
    public static void uploadAdClick(KwaiAdInfo adInfo, String sceneId) {
        String adType = "";
        String event = "";
        if ("8000181001".equals(adInfo.adUnitId)) {
            adType = "inter";
            event = "ad_click_inter";
        } else {
            adType = "rv";
            event = "ad_click_rv";
        }

        // The ternary yields a double, so a price of 2500 is sent as "2.5", and a price of zero or
        // below is sent as "0.0". Bidding is always true, and the KwaiAdInfo id goes as adid.
        uploadAction(adType, "click", adInfo.adNetwork, (adInfo.price > 0 ? adInfo.price / 1000.0 : 0) + "", adInfo.adUnitId, sceneId, true, adInfo.id);
        uploadTE(event, null);
    }

    /**
     * Unit 8000181001 is interstitial, and unit 8000181002 gets a position from rvType. Any other
     * unit is still reported as "rv", but without a position.
     */
    public static void uploadAdShow(KwaiAdInfo adInfo, String rvType, String sceneId) {
        String adType = "rv";
        int adPosition = -1;
        if ("8000181001".equals(adInfo.adUnitId)) {
            adType = "inter";
        } else if ("8000181002".equals(adInfo.adUnitId)) {
            if ("消除红包".equals(rvType)) {
                adPosition = 0;
            } else if ("消除大红包".equals(rvType)) {
                adPosition = 1;
            } else if ("倒计时宝箱".equals(rvType)) {
                adPosition = 2;
            } else if ("幸运糖果气泡".equals(rvType)) {
                adPosition = 3;
            } else if ("倒计时红包".equals(rvType)) {
                adPosition = 4;
            } else if ("任务观看视频".equals(rvType)) {
                adPosition = 5;
            } else if ("转盘抽奖".equals(rvType)) {
                adPosition = 6;
            } else if ("打卡签到".equals(rvType)) {
                adPosition = 7;
            }
        }
        // The exposure record is enqueued before the revenue event is tracked, and both use the
        // same price divided by 1000.
        uploadAction(adType, "exp", adInfo.adNetwork, (adInfo.price > 0 ? adInfo.price / 1000.0 : 0) + "", adInfo.adUnitId, sceneId, true, adInfo.id);

        try {
            ThinkingAnalyticsSDK instance = InitSdkUtil.getTEInstance(Util.getContext());
            JSONObject jsonObject = new JSONObject();
            // Here the revenue goes in as a number rather than a string, so a non-positive price
            // is tracked as 0.0.
            jsonObject.put("revenue", adInfo.price > 0 ? adInfo.price / 1000.0 : 0);
            jsonObject.put("countrycode", adInfo.country);
            jsonObject.put("networkname", adInfo.adNetwork);
            jsonObject.put("adunitid", adInfo.adUnitId);
            if (adPosition >= 0) {
                jsonObject.put("adposition", adPosition);
            }
            jsonObject.put("appcode", "and@Kitty");
            String country = SpUtil.getCountry();
            if (!TextUtils.isEmpty(country)) {
                jsonObject.put("country", country);
            }
            instance.track("ta_app_adrevenue", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any adType other than "inter", including "rv" and unknown values, is reported as "video"
     * with event ad_load_rv.
     */
    public static void uploadBigoLoadError(String adType, int errorCode, String errorMessage) {
        String emtype = "";
        String event = "";
        if ("rv".equals(adType)) {
            emtype = "video";
            event = "ad_load_rv";
        } else if ("inter".equals(adType)) {
            emtype = "inter";
            event = "ad_load_inter";
        } else {
            event = "ad_load_rv";
            emtype = "video";
        }
        uploadAdRequest(emtype, false, errorCode + "", errorMessage);
        uploadTE(event, null);
    }

    /**
     * Success counterpart of uploadBigoLoadError, with the same type mapping and param "1".
     */
    public static void uploadBigoLoad(String adType) {
        String emtype = "";
        String event = "";
        if ("rv".equals(adType)) {
            emtype = "video";
            event = "ad_load_rv";
        } else if ("inter".equals(adType)) {
            emtype = "inter";
            event = "ad_load_inter";
        } else {
            event = "ad_load_rv";
            emtype = "video";
        }
        uploadAdRequest(emtype, true, "", "");
        uploadTE(event, null);
    }

    /**
     * All non-"inter" types are recorded as "rv", but a position is looked up only when adType is
     * exactly "rv". The platform is the literal "bigo", bidding is always true, adid is empty, and
     * ecpm is sent without the division applied to KwaiAdInfo prices.
     */
    public static void uploadBigoAdShow(String adType, String rvType, String sceneId, double ecpm, String adUnitId, String creativeId) {
        String emtype = "";
        int adPosition = -1;
        if ("inter".equals(adType)) {
            emtype = "inter";
        } else {
            emtype = "rv";
            if ("rv".equals(adType)) {
                if ("消除红包".equals(rvType)) {
                    adPosition = 0;
                } else if ("消除大红包".equals(rvType)) {
                    adPosition = 1;
                } else if ("倒计时宝箱".equals(rvType)) {
                    adPosition = 2;
                } else if ("幸运糖果气泡".equals(rvType)) {
                    adPosition = 3;
                } else if ("倒计时红包".equals(rvType)) {
                    adPosition = 4;
                } else if ("任务观看视频".equals(rvType)) {
                    adPosition = 5;
                } else if ("转盘抽奖".equals(rvType)) {
                    adPosition = 6;
                } else if ("打卡签到".equals(rvType)) {
                    adPosition = 7;
                }
            }
        }
        // ecpm + "" uses Double.toString, so 1.5 becomes "1.5" before uploadAction applies
        // RsaPhone.jiami.
        uploadAction(emtype, "exp", "bigo", ecpm + "", adUnitId, sceneId, true, "");

        try {
            ThinkingAnalyticsSDK instance = InitSdkUtil.getTEInstance(Util.getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("revenue", ecpm);
            jsonObject.put("networkname", "bigo");
            jsonObject.put("adunitid", adUnitId);
            if (adPosition >= 0) {
                jsonObject.put("adposition", adPosition);
            }
            jsonObject.put("appcode", "and@Kitty");
            String country = SpUtil.getCountry();
            if (!TextUtils.isEmpty(country)) {
                jsonObject.put("country", country);
            }
            instance.track("ta_app_adrevenue", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every non-"inter" type, unknown ones included, is sent as "rv" with event ad_click_rv.
     */
    public static void uploadBigoAdClick(String adType, String rvType, String sceneId, double ecpm, String adUnitId, String creativeId) {
        String emtype = "";
        String event = "";
        if ("inter".equals(adType)) {
            emtype = "inter";
            event = "ad_click_inter";
        } else {
            emtype = "rv";
            event = "ad_click_rv";
        }
        // rvType and creativeId are not used for clicks.
        uploadAction(emtype, "click", "bigo", ecpm + "", adUnitId, sceneId, true, "");
        uploadTE(event, null);
    }

    /**
     * Builds the same map as uploadAction inline, so its callback can also call
     * AdStatusUtil.onRvClose(rvType, true). The record always carries adType "inter", platform
     * "bigo", bidding "1" and an empty adid, and the position depends on rvType alone.
     */
    public static void uploadBigoRvInterExp(String adType, String rvType, String sceneId, double ecpm, String adUnitId, String creativeId) {
        int adPosition = -1;
        if ("消除红包".equals(rvType)) {
            adPosition = 0;
        } else if ("消除大红包".equals(rvType)) {
            adPosition = 1;
        } else if ("倒计时宝箱".equals(rvType)) {
            adPosition = 2;
        } else if ("幸运糖果气泡".equals(rvType)) {
            adPosition = 3;
        } else if ("倒计时红包".equals(rvType)) {
            adPosition = 4;
        } else if ("任务观看视频".equals(rvType)) {
            adPosition = 5;
        } else if ("转盘抽奖".equals(rvType)) {
            adPosition = 6;
        } else if ("打卡签到".equals(rvType)) {
            adPosition = 7;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.putAll(HttpParamUtil.getSim());
        paramMap.putAll(HttpParamUtil.getChargeStatus());
        paramMap.put("adType", "inter");
        paramMap.put("adPlatform", "bigo");
        paramMap.put("type", "exp"); //exp，click
        paramMap.put("em", RsaPhone.jiami(ecpm + ""));       //    金额
        paramMap.put("apd", RsaPhone.jiami(adUnitId));  //  广告id
        paramMap.put("adid", "");
        paramMap.put("adReqBiddingType", "1"); //是否使用了bidding  0否，1是
        paramMap.put("userId", UserUtil.getUserId() + "");
        paramMap.put("adConfigId", "0");
        paramMap.put("downLoad", "y");
        paramMap.put("version", Util.getVersionCode());
        paramMap.put("sceneid", sceneId);
        paramMap.put("lot", SpUtil.getLot());
        paramMap.put("lat", SpUtil.getLat());
        paramMap.put("wi", RsaPhone.jiami(HttpParamUtil.getWifiName(Util.getContext())));
        Request request = HttpClient.getPostRequest(Api.ADACTIONUPLOAD, paramMap);
        Call call = HttpClient.getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, only a log line is written and onRvClose is not reached.
                LogUtils.e("bigo inter uploadShow fail + " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                LogUtils.e("bigo inter uploadShow onResponse ");
                // onRvClose runs before the body is read, so it fires on any 2xx reply, even one
                // with an empty body or a non-zero code.
                AdStatusUtil.onRvClose(rvType, true);
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                String string = body.string();
                LogUtils.e("adActionUpload " + string);
                ResponseBean<AdUploadResBean> responseBean = JSON.parseObject(string, new TypeReference<ResponseBean<AdUploadResBean>>() {
                });
                if (responseBean != null && responseBean.getCode() == 0) {
                    AdUploadResBean resBean = responseBean.getData();
                    if (resBean == null) return;
                    if (resBean.upevent == 1) {
                        InitSdkUtil.uploadTj(resBean.eventname);
                    }
                }
            }
        });

        // The revenue event is tracked right after the call is enqueued, without waiting for the
        // backend reply, so it can run before onRvClose.
        try {
            ThinkingAnalyticsSDK instance = InitSdkUtil.getTEInstance(Util.getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("revenue", ecpm);
            jsonObject.put("networkname", "bigo");
            jsonObject.put("adunitid", adUnitId);
            if (adPosition >= 0) {
                jsonObject.put("adposition", adPosition);
            }
            jsonObject.put("appcode", "and@Kitty");
            String country = SpUtil.getCountry();
            if (!TextUtils.isEmpty(country)) {
                jsonObject.put("country", country);
            }
            instance.track("ta_app_adrevenue", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
