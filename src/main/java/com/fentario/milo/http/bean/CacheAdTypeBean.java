/*
 * Holds the cacheadtype list of ad type strings.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class CacheAdTypeBean implements Serializable {
    public List<String> cacheadtype;
}
