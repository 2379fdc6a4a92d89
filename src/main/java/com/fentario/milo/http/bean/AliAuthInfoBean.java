package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AliAuthInfoBean implements Serializable {
    /**
     * Holds only the login string.
     */
    public String loginStr;
}
