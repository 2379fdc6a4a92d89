/*
 * Holds the needrealname integer from a response.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class RealNameVerifyBean implements Serializable {
    public int needrealname;
}
