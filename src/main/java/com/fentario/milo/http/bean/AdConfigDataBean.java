/*
 * Response envelope: a result code, a message and an AdConfigBean payload.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AdConfigDataBean implements Serializable {
    public int code;
    public String message;
    public AdConfigBean data;
}
