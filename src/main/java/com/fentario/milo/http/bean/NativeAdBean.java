package com.fentario.milo.http.bean;

import java.io.Serializable;

public class NativeAdBean implements Serializable {
    public String adtype;
    public String backadtype;
    /**
     * delaytime is an int; the two type fields are strings.
     */
    public int delaytime;
}
