package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class XwUserDataBean implements Serializable {
    public String xwcash;
    public String cashmoney;
    public String xwmoney;
    /**
     * The amounts are strings; xwtip is a list of strings.
     */
    public List<String> xwtip;
}
