/*
 * Drives XWActivity, the task-wall screen whose NestedWebView carries the "android" JS bridge,
 * together with DownFileService, against a MockWebServer that setUp makes the backend by rewriting
 * ConstantValue.BASE_URL. The server answers the user-data POST with a body and status that tests
 * can change, serves a 300,000-byte apk and returns 404 for anything else. setUp stores user 42 as
 * not bound before open() builds and resumes the activity. Tests then act through clicks, EventBus
 * posts, permission results, key events, the file chooser, nested scrolling and bridge calls. They
 * check loaded URLs, toasts, dialogs and started intents, and await() polls for work posted from
 * background threads.
 */
package com.fentario.milo.xw;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.fentario.milo.ConstantValue;
import com.fentario.milo.R;
import com.fentario.milo.Util;
import com.fentario.milo.event.BindwxEvent;
import com.fentario.milo.widget.marquee.MarqueeView;
import com.fentario.milo.xw.behavior.XWHeaderBehavior;
import com.fentario.milo.xw.widget.NestedWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-5: the task-wall screen, its JS bridge and DownFileService, backend on MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class XWActivityTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This field is volatile because the dispatcher reads it on the server's thread while a test
     * may replace it. The default answer has code 0, two money values, a cash value and two tips.
     */
    private volatile String userData = "{\"code\":0,\"data\":{\"xwmoney\":\"12.50\",\"xwcash\":\"3.20\",\"cashmoney\":\"1.5\",\"xwtip\":[\"t1\",\"t2\"]}}";
    /**
     * This is the status sent with the user-data answer; a test sets it to 500 to make the reload
     * fail.
     */
    private volatile int userStatus = 200;
    private ActivityController<XWActivity> controller;
    private XWActivity act;
    private NestedWebView web;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Only these two paths get an answer. Anything else, such as /gone.apk in the
                // download test, gets 404.
                if (r.getPath().equals("/userdata/userxwdata")) return new MockResponse().setResponseCode(userStatus).setBody(userData);
                if (r.getPath().equals("/game.apk")) return new MockResponse().setBody(new Buffer().write(new byte[300_000]));
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The trailing slash is stripped so that BASE_URL joined with "/userdata/userxwdata" has a
        // single slash.
        ConstantValue.BASE_URL = server.url("").toString().replaceAll("/$", "");
        // This must run before open(), because the activity reads the id when it starts; that
        // gives "?userId=42".
        user(42, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Every test here calls open(), so controller is set by the time this runs.
        controller.destroy();
        server.shutdown();
    }

    private void user(int id, int bound) {
        // commit() writes synchronously, so the activity sees the new id and bound state as soon
        // as it next reads them.
        app.getSharedPreferences("sp_user", 0).edit().putInt("userId", id).putInt("openidstatus", bound).commit();
    }

    private void open() {
        // setup() takes the activity through create, start and resume. The idle() call then runs
        // the tasks those steps posted to the main looper.
        controller = Robolectric.buildActivity(XWActivity.class).setup();
        act = controller.get();
        web = act.findViewById(R.id.webView);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 5 seconds, idling the main looper each round so that results posted from
        // other threads get delivered. The final assert fails if the condition is still false at
        // the deadline.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private String url() {
        // This is the last URL passed to the WebView, including "javascript:" calls, which is how
        // the tests observe the bridge's answers.
        return shadowOf(web).getLastLoadedUrl();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private XWAndroidInterface bridge() {
        return (XWAndroidInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private boolean logged(String msg) {
        return ShadowLog.getLogsForTag("milo").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void opensWithUserDataPageAndBindPrompt() throws Exception {
        open();
        // The first request the server receives is the user-data POST made when the activity
        // opens.
        assertEquals("POST", server.takeRequest(5, SECONDS).getMethod());
        await(() -> text(R.id.tv_balance_mount).equals("12.50"));
        assertEquals("3.20", text(R.id.tv_money_mount));
        MarqueeView marquee = act.findViewById(R.id.marquee);
        assertEquals("t2", ((TextView) marquee.getChildAt(1)).getText().toString());
        assertTrue(marquee.isFlipping());
        // The cashmoney value 1.5 from the answer appears in a toast centered on the screen.
        await(() -> ShadowToast.showedToast("1.5元奖励已提现到微信账户！"));
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        // The bind prompt appears because setUp stored openidstatus 0.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("绑定微信"));
        assertEquals(ConstantValue.XW_URL + "?userId=42", url());
        // the page holding the "android" bridge loads no plain-HTTP resources into an HTTPS page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // After the user is stored as bound with id 7, the BindwxEvent closes the prompt and
        // reloads the page with the new id.
        user(7, 1);
        EventBus.getDefault().post(new BindwxEvent());
        assertFalse(dialog.isShowing());
        assertEquals(ConstantValue.XW_URL + "?userId=7", url());
        // the permission answer (API <= 29 asks) reloads the page once the phone state is granted
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        user(5, 1);
        // The page reloads with the current id even though the result arrays are empty. The
        // assertSame shows that no new dialog was shown.
        act.onRequestPermissionsResult(1113, new String[0], new int[0]);
        assertEquals(ConstantValue.XW_URL + "?userId=5", url());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorAnswersShowDebugToastAndLeaveTexts() throws Exception {
        // Changing code to 1 triggers the error toast on a 200 answer. The second round uses
        // status 500 and a pause and resume, and must toast again. Both money texts stay empty
        // throughout.
        userData = userData.replace("\"code\":0", "\"code\":1");
        open();
        await(() -> ShadowToast.showedToast("出错了"));
        ShadowToast.reset();
        userStatus = 500;
        controller.pause().resume();
        await(() -> ShadowToast.showedToast("出错了"));
        assertEquals("", text(R.id.tv_balance_mount) + text(R.id.tv_money_mount));
    }

    @Test
    public void withdrawFileChooserHeaderAndBack() {
        open();
        // The withdraw button opens a fixed withdraw-list page in an ACTION_VIEW intent.
        act.findViewById(R.id.tv_withdraw).performClick();
        Intent withdraw = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, withdraw.getAction());
        assertEquals("http://app.example/appweb/withdrawListxw.html", withdraw.getDataString());

        List<Uri[]> picked = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Uri pic = Uri.parse("content://media/external/images/1");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(chrome.onShowFileChooser(web, picked::add, null));
            Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
            assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            shadowOf(act).receiveResult(chooser, result, new Intent().setData(pic));
        }
        assertArrayEquals(new Uri[]{pic}, picked.get(0));
        assertNull(picked.get(1));

        View header = act.findViewById(R.id.fl_xw_header);
        XWHeaderBehavior behavior = (XWHeaderBehavior) ((CoordinatorLayout.LayoutParams) header.getLayoutParams()).getBehavior();
        int offset = -act.getResources().getDimensionPixelOffset(R.dimen.xw_header_offset);
        assertTrue(header.getHeight() > offset);
        // Robolectric's WebView keeps no frame: only its measured height (parent - header + scroll range) shows
        assertEquals(((View) web.getParent()).getHeight(), web.getMeasuredHeight());
        int[] consumed = new int[2];
        assertTrue(web.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
        // A 40 px pre-scroll moves the header by 40 without closing it. The larger 1000 px scroll
        // stops at the header's limit and reports the rest of its range as consumed. The WebView
        // moves up with it by the header height, give or take 1 px, and the behavior logs the
        // close once.
        web.dispatchNestedPreScroll(0, 40, consumed, null);
        assertEquals(-40, header.getTranslationY(), 0);
        assertFalse(behavior.isClosed());
        web.dispatchNestedPreScroll(0, 1000, consumed, null);
        assertEquals(offset - 40, consumed[1]);
        assertEquals(-offset, header.getTranslationY(), 0);
        assertEquals(-header.getHeight(), web.getTranslationY(), 1);
        assertTrue(behavior.isClosed() && logged("关闭Header----") && !logged("打开Header----"));

        // While the page has history, the back button steps back in the WebView and leaves the
        // header closed. Without history, the back key reopens the header instead of finishing.
        // Only the next back click, with the header already open, finishes the activity.
        shadowOf(web).setCanGoBack(true);
        act.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(behavior.isClosed());
        shadowOf(web).setCanGoBack(false);
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(behavior.isClosed() || act.isFinishing());
        assertTrue(logged("打开Header----"));
        assertEquals(0, header.getTranslationY() + web.getTranslationY(), 0);
        act.findViewById(R.id.iv_back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void jsBridgeChecksOpensInstallsAndBrowses() {
        // Registers a fake installed package with a launcher activity, so that OpenAPP can find an
        // intent to start it. The activity also gets an http VIEW filter.
        ComponentName game = new ComponentName("com.x.game", "com.x.game.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = game.getPackageName();
        pm.installPackage(info);
        pm.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, filter);
        filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(game, filter);
        open();
        XWAndroidInterface js = bridge();
        js.CheckInstall("com.y.none");
        js.CheckInstall("com.x.game"); // each answer is for its own package, the last one asked kept for InstallAPP
        // Each answer is posted separately. One task delivers 0 for the missing package, and
        // idling delivers 1 for the installed one.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:CheckInstall_Return(0)", url());
        idle();
        assertEquals("javascript:CheckInstall_Return(1)", url());
        js.OpenAPP("com.x.game");
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        // An empty URL gives an error toast and starts no service. A real URL starts the service
        // with the last package checked and that URL.
        js.InstallAPP("");
        idle();
        assertTrue(ShadowToast.showedToast("下载地址出错"));
        assertNull(shadowOf(app).getNextStartedService());
        js.InstallAPP("http://h.example/g.apk");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.x.game", service.getStringExtra("package_name"));
        assertEquals("http://h.example/g.apk", service.getStringExtra("download_name"));

        // Browser wraps a VIEW intent for the URL inside a chooser.
        js.Browser("http://h.example/page");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://h.example/page", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void downloadReportsProgressInstallsOrFails() throws Exception {
        open();
        // Waits for the user-data POST, which the request count of 1 checked below includes.
        server.takeRequest(5, SECONDS);
        XWAndroidInterface js = bridge();
        // The service is only created. Each test step passes the intent captured from startService
        // straight to onHandleIntent, so the download runs on the test thread.
        DownFileService service = Robolectric.buildService(DownFileService.class).create().get();
        String apk = server.url("/game.apk").toString();
        // Without a checked package, and again with an empty URL, the service toasts an error. The
        // request count of 1 shows that neither attempt reached the server.
        js.InstallAPP(apk); // no package checked yet
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        idle();
        assertTrue(ShadowToast.showedToast("下载地址出错"));
        ShadowToast.reset();
        DownFileService.startXwDownload(app, "com.x.game", "");
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        idle();
        assertTrue(ShadowToast.showedToast("下载地址出错"));
        assertEquals(1, server.getRequestCount());

        js.CheckInstall("com.x.game");
        js.InstallAPP(apk);
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        List<Integer> progress = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop runs the main looper one task at a time, so each setProgress call is seen
        // before the next one replaces the last URL. The number is taken from after the comma up
        // to the closing parenthesis, so "javascript:setProgress('com.x.game',42)" gives 42.
        for (String last = ""; !looper.isIdle(); ) {
            looper.runOneTask();
            if (!url().equals(last) && (last = url()).startsWith("javascript:setProgress('com.x.game',")) {
                progress.add(Integer.parseInt(last.substring(last.indexOf(',') + 1, last.length() - 1)));
            }
        }
        // There must be more than three updates, each larger than the last, and the final one must
        // be 100.
        assertTrue(progress.size() > 3);
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) > progress.get(i - 1));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The saved file holds all 300,000 bytes. It is then offered for install through the app's
        // file provider with the apk MIME type.
        assertEquals(300_000, new File(Util.getXwDownloadPath(apk)).length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fentario.milo.fileprovider/download/download/game.apk", install.getDataString());

        // A 404 answer reports progress -1 to the page and toasts a download failure.
        js.InstallAPP(server.url("/gone.apk").toString());
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        idle();
        assertEquals("javascript:setProgress('com.x.game',-1)", url());
        assertTrue(ShadowToast.showedToast("下载失败"));
    }
}
