/*
 * Holds an app id and a server string.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigTeBean implements Serializable {
    public String appid;
    public String server;
}
