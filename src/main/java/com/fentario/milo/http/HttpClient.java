package com.fentario.milo.http;

import com.fentario.milo.ConstantValue;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;

/**
 * Form posts to the game's backend at ConstantValue.BASE_URL, through the engine's OkHttp.
 */
public class HttpClient {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient(new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build());
        }
        return client;
    }

    /**
     * A null map posts an empty form; a null value is sent as "".
     */
    public static Request getPostRequest(String path, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new Request(new okhttp3.Request.Builder().url(ConstantValue.BASE_URL + path).post(body.build()).build());
    }
}
