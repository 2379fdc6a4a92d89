/*
 * Splash ad ids for several sources, plus the adType and backendAdType integers; the adType codes
 * are documented below.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigSplashAdBean implements Serializable {
    public String sdkKey;
    public String adviewId;
    public String ttAppId;
    public String ttPosId;
    public String gdtId;
    public String gdtPostion;

    /**
     * 1广点通 2 shenji 3头条 4聚合开屏 5 cika
     */
    public int adType;
    public int backendAdType;
}
