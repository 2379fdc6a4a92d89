package com.fentario.milo.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigAppIdSetBean implements Serializable {
    public List<ConfigGMBean> gm;
    /**
     * The max list holds ConfigGPBean entries, not ConfigGMBean.
     */
    public List<ConfigGPBean> max;
}
