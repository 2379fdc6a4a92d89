// Stand-in for the Cocos engine's script bridge (the engine can't run here): logs the script it would evaluate.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos", "evalString " + script);
    }
}
