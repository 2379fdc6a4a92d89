/*
 * Holds a token string and a sign string as a pair.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class JsbHttpParamBean implements Serializable {
    public String token;
    public String sign;
}
