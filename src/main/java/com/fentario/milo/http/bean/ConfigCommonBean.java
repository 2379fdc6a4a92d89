/*
 * Serializable ad entry holding an app id, a position id and a numeric rate.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigCommonBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String appid;// 广告 appid
    public String posid;// 广告 posid
    public double rate;


}
