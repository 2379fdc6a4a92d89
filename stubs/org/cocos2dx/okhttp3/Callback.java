// Stand-in for the Cocos engine's bundled OkHttp 3: hands on to the served okhttp3.
package org.cocos2dx.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
