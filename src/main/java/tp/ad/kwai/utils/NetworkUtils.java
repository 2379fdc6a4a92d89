/*
 * Sends HTTP requests through one shared OkHttpClient on a background CPU pool and reports each
 * outcome to a ResAction. postJson and get only build a Request; execute runs it, logs the
 * response, and passes a success flag with either the body text or an error message.
 */
package tp.ad.kwai.utils;

import com.blankj.utilcode.util.ThreadUtils;

import java.nio.charset.StandardCharsets;

import codec.JsonCodec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.nexage.sourcekit.util.SourceKitLogger;

import tp.ad.kwai.model.ProguardKeep;

public class NetworkUtils {
    public static class HttpResult implements ProguardKeep {
        public boolean success;
        public String text;
    }

    /**
     * Shared by every call, so OkHttp can reuse its connections and threads.
     */
    public static OkHttpClient client= new OkHttpClient();

    // 获取共享的OkHttpClient
    public static OkHttpClient getClient(){
        return client;
    }

    public interface ResAction {
        void Invoke(boolean success, String result);
    }

    // 发送JSON POST请求，可选编码请求体
    public static void postJson(String url, String postJson, boolean encode, String token, ResAction action) {
        SourceKitLogger.d("TAG", String.format("Http Post: \nurl:%s\npostJson:%s", url, postJson));
        // The logged body is the plain JSON; when encode is true, JsonCodec's output is what gets
        // sent.
        postJson = encode ? JsonCodec.encode(postJson) : postJson;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody postBody = RequestBody.create(postJson.getBytes(StandardCharsets.UTF_8), JSON);
        // A null token becomes an empty token header rather than being omitted.
        Request request = new Request.Builder().url(url).post(postBody).addHeader("token",  token!=null? token:"").build();
        execute(request, action);
    }

    public static void get(String url, ResAction action) {
        Request request = new Request.Builder().url(url).build();
        execute(request, action);
    }

    public static void execute(Request request, ResAction action) {
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<HttpResult>() {
            @Override
            public HttpResult doInBackground() {
                HttpResult result = new HttpResult();
                try (Response response = getClient().newCall(request).execute()) {
                    result.success = response.isSuccessful();
                    // Non-2xx responses keep only the status message; the body is read only on
                    // success.
                    result.text = result.success ? response.body().string() : response.message();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network or read failures leave success false and text set to the exception
                    // message, which may be null.
                    result.text = e.getMessage();
                }
                SourceKitLogger.d("NetworkUtils", String.format("Http Resp: \nurl:%s\nsuccess:%s\nresult:%s", request.url(), result.success, result.text));
                return result;
            }

            @Override
            public void onSuccess(HttpResult result) {
                // onSuccess means the task finished, not that the request succeeded; callers must
                // check the success flag.
                action.Invoke(result.success, result.text);
            }
        });
    }
}
