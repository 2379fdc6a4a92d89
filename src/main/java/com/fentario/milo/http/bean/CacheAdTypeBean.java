package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class CacheAdTypeBean implements Serializable {
    /**
     * A list of ad type names as strings.
     */
    public List<String> cacheadtype;
}
