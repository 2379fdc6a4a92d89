/*
 * One entry pairing an APPID and an express position id with a rate.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class GdtExpressBean implements Serializable {
    public String APPID;
    public String NativeExpressPosID;
    public double rate;
}
