/*
 * Update check result: version name, download url, force flag and update text.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class AutoUpdateBean implements Serializable {
    public int resultcode;
    public String versionName;
    public String url;
    public int isForce;
    public String updateContent;
}
