/*
 * Native ad settings: two type strings and an integer delaytime.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class NativeAdBean implements Serializable {
    public String adtype;
    public String backadtype;
    public int delaytime;
}
