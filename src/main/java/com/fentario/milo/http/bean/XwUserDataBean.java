/*
 * Three amount values kept as strings, plus a list of tip strings.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class XwUserDataBean implements Serializable {
    public String xwcash;
    public String cashmoney;
    public String xwmoney;
    public List<String> xwtip;
}
