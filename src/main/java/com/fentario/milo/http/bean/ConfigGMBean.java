/*
 * One ad setup: app id, app key, a rate and per-format id strings; serialVersionUID is fixed at 1.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigGMBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String appid;// 广告 appid
    public String appkey;
    public String splash;
    public double rate;

    public String banner;
    public String fullvideo;
    public String chaping;
    public String video;
    public String feed;
    public String interfull;
}
