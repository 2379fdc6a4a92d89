package com.fentario.milo;

import android.app.Application;

import com.fentario.milo.util.InitSdkUtil;

/**
 * The application named in the manifest: holds the context for Util and starts the SDKs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Util.setContext(this);
        InitSdkUtil.init(this);
    }
}
