/*
 * Tests NetworkUtils against a local MockWebServer: each test queues a canned response, makes a
 * call, checks the request the server recorded, then waits for the callback's result. The second
 * test runs a POST and then a GET in sequence on the same server, so each response is consumed by
 * the request made right after it is queued.
 */
package tp.ad.kwai.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final MockWebServer server = new MockWebServer();
    private String got;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private NetworkUtils.ResAction action() {
        got = null;
        // The callback folds its three pieces into one string, and the last word is true only when
        // it ran on the main looper, so each expected string also checks that results are
        // delivered there.
        return (ok, text) -> got = ok + " " + text + " " + (Looper.myLooper() == Looper.getMainLooper());
    }

    private String await() throws InterruptedException {
        // Robolectric's main looper runs nothing by itself, so posted callbacks fire only on
        // idle(); after five seconds the loop gives up and returns null, which fails the assertion
        // instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; got == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return got;
    }

    @Test
    public void postJsonSendsEncodedJsonAndToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        NetworkUtils.postJson(server.url("/ad").toString(), "{\"a\":1}", true, null, action());
        RecordedRequest req = server.takeRequest(5, SECONDS);
        assertEquals("POST", req.getMethod());
        // A null token still sends a token header, with an empty value; passing true also
        // Base64-encodes the body, while false sends it as is.
        assertEquals("", req.getHeader("token"));
        assertEquals(Base64.getEncoder().encodeToString("{\"a\":1}".getBytes()), req.getBody().readUtf8());
        assertEquals("true {\"code\":0} true", await());
    }

    @Test
    public void serverErrorGivesStatusMessageAndGetWorks() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        NetworkUtils.postJson(server.url("/ad").toString(), "{\"a\":1}", false, "tk", action());
        RecordedRequest req = server.takeRequest(5, SECONDS);
        assertEquals("tk", req.getHeader("token"));
        assertEquals("{\"a\":1}", req.getBody().readUtf8());
        // A 500 with no body gives false plus the status line's reason, which MockWebServer sets
        // to Server Error for this code.
        assertEquals("false Server Error true", await());

        server.enqueue(new MockResponse().setBody("cfg"));
        NetworkUtils.get(server.url("/cfg").toString(), action());
        assertEquals("GET", server.takeRequest(5, SECONDS).getMethod());
        assertEquals("true cfg true", await());
    }
}
