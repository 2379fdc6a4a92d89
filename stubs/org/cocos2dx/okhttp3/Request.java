// Stand-in for the Cocos engine's bundled OkHttp 3: hands on to the served okhttp3.
package org.cocos2dx.okhttp3;

public class Request {
    final okhttp3.Request delegate;

    public Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }
}
