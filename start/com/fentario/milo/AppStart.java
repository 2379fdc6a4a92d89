/*
 * Starts the local backend on the port of ConstantValue.BASE_URL, builds and resumes the chosen
 * activity, and lets the main looper run before printing anything. It then prints whether AppLovin
 * reports itself initialized, each visible non-empty TextView of the window, the latest dialog if
 * it is still showing, and the latest toast. The backend is stopped in finally, so a failing step
 * doesn't leave the port bound for the next run.
 */
package com.fentario.milo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.fentario.milo.debug.AppInfoActivity;
import com.fentario.milo.xw.XWActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on its host here: the backend stand-in answers, Robolectric creates the Application
 * from the manifest and opens a screen (-Dscreen=XWActivity, the default, or AppInfoActivity) resumed
 * as Android would, and the texts the screen shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer backend = Backend.start(ConstantValue.BASE_URL, new File("stubs/backend/data"));
        try {
            // Any value other than exactly AppInfoActivity, including no property at all, opens
            // XWActivity.
            Class<? extends Activity> screen = "AppInfoActivity".equals(System.getProperty("screen")) ? AppInfoActivity.class : XWActivity.class;
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Thirty rounds of idle plus a 100 ms sleep, about three seconds, give answers
            // arriving on network threads time to be posted and run on the main looper before
            // anything is printed.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("AppLovin initialized: " + AppLovinSdk.getInstance(Util.getContext()).isInitialized());
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("== latest toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            backend.stop(0);
        }
    }

    private static void print(View view) {
        // A TextView prints only when it and all its ancestors are visible and its text isn't
        // empty; the walk still descends into hidden groups, but nothing under them prints.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            // A view without an id prints its bare text; otherwise the id's entry name leads, e.g.
            // a view with id title showing Hello prints title: Hello.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
