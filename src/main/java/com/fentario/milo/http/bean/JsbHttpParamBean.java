package com.fentario.milo.http.bean;

import java.io.Serializable;

public class JsbHttpParamBean implements Serializable {
    /**
     * A token and a sign carried together.
     */
    public String token;
    public String sign;
}
