package org.cocos2dx.javascript;

import com.alibaba.fastjson.JSON;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls into the game's script: func(param), with param as a quoted script string.
 */
public class JsbResponse {

    public static void resp1(String func, String param) {
        Cocos2dxJavascriptJavaBridge.evalString(func + "(" + JSON.toJSONString(param) + ")");
    }
}
