package com.fentario.milo.http.bean;

import java.io.Serializable;

public class WxBindBean implements Serializable {
    /**
     * Holds the avatar url and nickname.
     */
    public String headimgurl;
    public String nickname;
}
