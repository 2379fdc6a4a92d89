/*
 * Native and express entry lists, each with its own overall rate.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class GdtNewBean implements Serializable {
    public double gdtNativeRate;
    public double gdtExpressRate;

    public List<GdtNativeBean> gdtNative;
    public List<GdtExpressBean> gdtExpress;
}
