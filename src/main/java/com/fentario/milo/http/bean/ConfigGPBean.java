/*
 * One entry with a key, per-format id strings, a numeric rate and two native size variants.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigGPBean implements Serializable {
    public String key;
    public String open;
    public String admob;
    public String review;
    public String rv;
    public String inter;
    public String banner;
    public double rate;
    public String native_medium, native_small;
}
