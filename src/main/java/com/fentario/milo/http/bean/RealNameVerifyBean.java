package com.fentario.milo.http.bean;

import java.io.Serializable;

public class RealNameVerifyBean implements Serializable {
    /**
     * needrealname is an int flag.
     */
    public int needrealname;
}
