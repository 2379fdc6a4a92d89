package com.fentario.milo.xw.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient that declares the old (pre-Lollipop) file chooser callback so that
 * subclasses can override it.
 */
public class XwWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
