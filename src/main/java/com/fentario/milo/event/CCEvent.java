/*
 * Event holding an integer type, a string param and an optional scene string; the two-argument
 * constructor leaves scene null.
 */
package com.fentario.milo.event;

public class CCEvent {
    public CCEvent(int type, String param) {
        this.type = type;
        this.param = param;
    }
    public CCEvent(int type, String param,String sceneStr) {
        this.type = type;
        this.param = param;
        this.scene = sceneStr;
    }

    public int type;
    public String param;
    public String scene;
}
