// Stand-in for the Cocos engine's bundled OkHttp 3: hands on to the served okhttp3.
package org.cocos2dx.okhttp3;

public class OkHttpClient {
    final okhttp3.OkHttpClient delegate;

    public OkHttpClient(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate));
    }
}
