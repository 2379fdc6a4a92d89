/*
 * One entry pairing an APPID and a native position id with a rate.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class GdtNativeBean implements Serializable {
    public String APPID;
    public String NativePosID;
    public double rate;
}
