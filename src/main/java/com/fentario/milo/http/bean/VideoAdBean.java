/*
 * Video ad settings: type strings, coin and id strings, and a showjump integer.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class VideoAdBean implements Serializable {
    public String adtype;
    public String backadtype;
    public String coin;
    public String id;
    public int showjump;
}
