package com.fentario.milo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentario.milo.util.AdCacheUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import t.securit.api.SecuritApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's script calls through the Cocos engine (the host's part, which can't run here): the backend
 * stand-in answers, Robolectric creates the Application from the manifest, an Activity holds the game's ad
 * and banner containers, and the script's calls run in order. Printed: each script the engine stand-in
 * gets, isRvReady's answer, CheckEnv's JSON, the toasts and (from the backend) each request.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScript {
    private int scripts;
    private int toasts;

    @Test
    public void play() throws Exception {
        HttpServer backend = Backend.start(ConstantValue.BASE_URL, new File("stubs/backend/data"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout root = new LinearLayout(activity);
            FrameLayout adContainer = new FrameLayout(activity);
            FrameLayout bannerContainer = new FrameLayout(activity);
            root.addView(adContainer, 300, 200);
            root.addView(bannerContainer, 300, 100);
            activity.setContentView(root);
            run();

            System.out.println("== loadAdTypeConfig");
            AdCacheUtil.loadAdTypeConfig(); // which ad types are on (/userReward/getAdType)
            run();
            System.out.println("== cacheAd");
            AdCacheUtil.cacheAd(activity); // request every allowed source
            run();
            System.out.println("== isRvReady: " + AdCacheUtil.isRvReady());
            System.out.println("== showRv");
            AdCacheUtil.showRv(activity, "转盘抽奖", "scene1"); // best rewarded ad; the reward comes back as rvCloseCallback(...)
            run();
            System.out.println("== showInterFull");
            AdCacheUtil.showInterFull(activity); // interstitial auction
            run();
            System.out.println("== showExpressAd");
            AdCacheUtil.showExpressAd(activity, "1", adContainer, "feed1", bannerContainer); // native or banner; a native's size comes back as obtainAdCallback(...)
            run();
            System.out.println("== dismissAd");
            AdCacheUtil.dismissAd();
            run();
            System.out.println("== CheckEnv");
            SecuritApi.CheckEnv(activity, json -> System.out.println("CheckEnv: " + json));
            run();
        } finally {
            backend.stop(0);
        }
    }

    /** Runs the main looper for three seconds of its time, printing what reaches the game. */
    private void run() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20); // the backend answers on OkHttp's threads
            while (!looper.isIdle()) {
                looper.runOneTask();
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos");
            for (; scripts < logs.size(); scripts++) {
                System.out.println("game: " + logs.get(scripts).msg);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
    }
}
