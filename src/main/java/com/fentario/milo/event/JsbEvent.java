/*
 * Event with an integer type and an optional string param; the one-argument constructor leaves
 * param null.
 */
package com.fentario.milo.event;

public class JsbEvent {

    public int type;
    public String param;

    public JsbEvent(int type, String param) {
        this.type = type;
        this.param = param;
    }

    public JsbEvent(int type) {
        this.type = type;
    }
}
