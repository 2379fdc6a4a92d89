/*
 * Event object carrying a single type string, set once in the constructor.
 */
package com.fentario.milo.event;

public class AdEvent {

    public String  mType;
    public AdEvent(String type){
        this.mType=type;
    }

}
