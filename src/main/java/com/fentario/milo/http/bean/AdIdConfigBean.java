/*
 * Groups the app id sets with the tj and te configuration objects.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AdIdConfigBean implements Serializable {
    public ConfigAppIdSetBean appidset;
    public ConfigTjBean tj;
    public ConfigTeBean te;
}
