/*
 * Robolectric tests of AppInfoActivity. The first checks that a MaxNativeAdView fills the ad
 * container, and that clicking the id text copies it to the clipboard and shows a toast. The
 * second points BASE_URL at a MockWebServer and sets stub.max.native to fail the native load. It
 * then checks that the posted event reports a failed express request.
 */
package com.fentario.milo.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.R;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    /**
     * Builds the activity through its full lifecycle and drains the main looper, so posted ad and
     * click work finishes before any assertion.
     */
    AppInfoActivity open() {
        AppInfoActivity a = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsNativeAdAndCopiesId() {
        AppInfoActivity a = open();
        assertTrue(((FrameLayout) a.findViewById(R.id.fl_ad_container)).getChildAt(0) instanceof MaxNativeAdView);
        TextView id = a.findViewById(R.id.tv_hs_bdid);
        id.setText("bd-42");
        id.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bd-42", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadIsReported() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        ConstantValue.BASE_URL = server.url("").toString().replaceAll("/$", "");
        System.setProperty("stub.max.native", "fail");
        // The property and the server live only inside this try; finally clears the property and
        // stops the server so later tests start clean.
        try {
            open();
            String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
            // param=0 marks the failed request and detailtype=express the native slot; the body is
            // the assertion message when it fails.
            assertTrue(body, body.contains("type=reqad") && body.contains("param=0") && body.contains("detailtype=express"));
        } finally {
            System.clearProperty("stub.max.native");
            server.shutdown();
        }
    }
}
