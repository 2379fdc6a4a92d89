package com.fentario.milo.http.bean;

import java.io.Serializable;

public class GdtExpressBean implements Serializable {
    public String APPID;
    public String NativeExpressPosID;
    /**
     * The express position id is paired with its own rate.
     */
    public double rate;
}
