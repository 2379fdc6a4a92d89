package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AdTypeBean implements Serializable {
    public NativeAdBean nativeAd;
    /**
     * fullad, banner and tabad are plain Object, so readers must inspect or cast them.
     */
    public Object fullad;
    public VideoAdBean videoAd;
    public Object banner;
    public Object tabad;
}
