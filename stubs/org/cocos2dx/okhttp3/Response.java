// Stand-in for the Cocos engine's bundled OkHttp 3: hands on to the served okhttp3.
package org.cocos2dx.okhttp3;

public class Response {
    private final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    public void close() {
        delegate.close();
    }

    public ResponseBody body() {
        return delegate.body() == null ? null : new ResponseBody(delegate.body());
    }
}
