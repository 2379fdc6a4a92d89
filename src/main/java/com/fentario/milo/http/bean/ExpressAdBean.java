/*
 * Screen size and ad size held together as four integers.
 */
package com.fentario.milo.http.bean;

import java.io.Serializable;

public class ExpressAdBean implements Serializable {
    public int screenWidth;
    public int screenHeight;
    public int adWidth;
    public int adHeight;

    /**
     * Arguments go in the order screen width, screen height, ad width, ad height; swapping the
     * screen and ad pairs would go unnoticed because all four are int.
     */
    public ExpressAdBean(int screenWidth, int screenHeight, int adWidth, int adHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }
}
