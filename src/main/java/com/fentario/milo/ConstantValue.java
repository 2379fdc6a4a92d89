package com.fentario.milo;

/**
 * Build flags and addresses. The addresses are settings: system properties milo.base.url and
 * milo.xw.url, by default the backend stand-in on this machine.
 */
public class ConstantValue {
    public static boolean isOnlinePkg = false;
    public static boolean isRelease = false;
    public static String BASE_URL = System.getProperty("milo.base.url", "http://127.0.0.1:8765");
    public static String XW_URL = System.getProperty("milo.xw.url", BASE_URL + "/appweb/xwtask.html");
}
