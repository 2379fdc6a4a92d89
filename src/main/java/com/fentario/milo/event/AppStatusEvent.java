/*
 * Event object carrying one integer status, set once at construction.
 */
package com.fentario.milo.event;

public class AppStatusEvent {
    public int status;

    public AppStatusEvent(int status) {
        this.status = status;
    }
}
