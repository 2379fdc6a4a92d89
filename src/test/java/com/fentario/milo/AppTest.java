/*
 * Robolectric test that the manifest's application class starts and is returned by
 * Util.getContext. It also checks that the AppLovin SDK reports itself initialized once pending
 * main-looper tasks have run, and that XWActivity shows its web view after a full lifecycle setup.
 */
package com.fentario.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.fentario.milo.xw.XWActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationFromManifestStartsAndXwActivityOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(RuntimeEnvironment.getApplication(), Util.getContext());
        // Runs pending main-looper tasks so work queued during application start completes before
        // the SDK state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLovinSdk.getInstance(Util.getContext()).isInitialized());

        XWActivity activity = Robolectric.buildActivity(XWActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.webView).isShown());
    }
}
