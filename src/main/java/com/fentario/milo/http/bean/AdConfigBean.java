/*
 * Holds the adidconfig object and is the data payload of AdConfigDataBean.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AdConfigBean implements Serializable {
    public AdIdConfigBean adidconfig;
}
