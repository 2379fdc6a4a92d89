/*
 * Serializable data holder with an event name and an integer upevent field.
 */
package com.fentario.milo.event;

import java.io.Serializable;

public class AdUploadResBean implements Serializable {

    public String eventname;
    public int upevent;
}
