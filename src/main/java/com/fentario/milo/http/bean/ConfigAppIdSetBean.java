/*
 * Two app id lists: gm holds ConfigGMBean entries, max holds ConfigGPBean entries.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigAppIdSetBean implements Serializable {
    public List<ConfigGMBean> gm;
    public List<ConfigGPBean> max;
}
