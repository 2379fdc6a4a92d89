/*
 * Holds a headimgurl and nickname pair.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class WxBindBean implements Serializable {
    public String headimgurl;
    public String nickname;
}
