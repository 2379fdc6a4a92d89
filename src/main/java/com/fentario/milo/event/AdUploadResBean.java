package com.fentario.milo.event;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so changing fields changes the default one.
 */
public class AdUploadResBean implements Serializable {

    public String eventname;
    public int upevent;
}
