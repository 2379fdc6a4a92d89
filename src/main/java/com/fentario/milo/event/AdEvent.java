package com.fentario.milo.event;

public class AdEvent {

    /**
     * Carries only an ad type string, with no other payload.
     */
    public String  mType;
    public AdEvent(String type){
        this.mType=type;
    }

}
