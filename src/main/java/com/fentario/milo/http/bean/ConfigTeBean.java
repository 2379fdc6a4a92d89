package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigTeBean implements Serializable {
    public String appid;
    /**
     * The appid and server settings.
     */
    public String server;
}
