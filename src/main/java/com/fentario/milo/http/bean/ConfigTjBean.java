/*
 * Holds a single key string.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ConfigTjBean implements Serializable {
    public String key;
}
