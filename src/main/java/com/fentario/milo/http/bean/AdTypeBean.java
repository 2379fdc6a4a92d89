/*
 * Ad settings per format; fullad, banner and tabad stay untyped Object values.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AdTypeBean implements Serializable {
    public NativeAdBean nativeAd;
    public Object fullad;
    public VideoAdBean videoAd;
    public Object banner;
    public Object tabad;
}
