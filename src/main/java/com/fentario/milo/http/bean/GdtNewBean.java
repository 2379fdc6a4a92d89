package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class GdtNewBean implements Serializable {
    /**
     * Overall rates sit beside the native and express id lists.
     */
    public double gdtNativeRate;
    public double gdtExpressRate;

    public List<GdtNativeBean> gdtNative;
    public List<GdtExpressBean> gdtExpress;
}
