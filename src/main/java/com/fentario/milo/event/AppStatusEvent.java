package com.fentario.milo.event;

/**
 * The status is a bare int whose values carry no checks here.
 */
public class AppStatusEvent {
    public int status;

    public AppStatusEvent(int status) {
        this.status = status;
    }
}
