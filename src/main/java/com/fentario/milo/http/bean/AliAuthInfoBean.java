/*
 * Holds a single login string value, loginStr.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AliAuthInfoBean implements Serializable {
    public String loginStr;
}
