package com.fentario.milo.http.bean;

import java.io.Serializable;

public class GdtNativeBean implements Serializable {
    public String APPID;
    public String NativePosID;
    /**
     * The native position id is paired with its own rate.
     */
    public double rate;
}
