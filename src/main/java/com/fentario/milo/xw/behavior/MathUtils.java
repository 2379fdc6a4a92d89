/*
 * Clamps an int or float into the inclusive range low to high; for example, constrain(120, 0, 100)
 * returns 100.
 */
package com.fentario.milo.xw.behavior;

class MathUtils {

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
