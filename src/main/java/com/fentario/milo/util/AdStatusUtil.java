package com.fentario.milo.util;

import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.JsbResponse;

public class AdStatusUtil {

    /**
     * Tells the game that a rewarded slot closed, and whether it earned the reward.
     */
    public static void onRvClose(String rvType, boolean rewarded) {
        LogUtils.e("onRvClose rvType = " + rvType + " rewarded = " + rewarded);
        JSONObject json = new JSONObject();
        json.put("rvType", rvType);
        json.put("success", rewarded ? 1 : 0);
        JsbResponse.resp1("rvCloseCallback", json.toJSONString());
    }
}
