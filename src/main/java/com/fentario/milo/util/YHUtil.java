/*
 * Thin wrappers over YHInstance: getChannel passes the app context, and uploadAdAction forwards
 * the event only when ConstantValue.isOnlinePkg is true, otherwise dropping it.
 */
package com.fentario.milo.util;

import com.yhgame.tracklib.YHInstance;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.Util;

public class YHUtil {

    public static String getChannel(){
        return YHInstance.getInstance().getChannel(Util.getContext());
    }

    public static void uploadAdAction(String adKey,Object value){
        if (!ConstantValue.isOnlinePkg){
            return;
        }
        YHInstance.getInstance().uploadAdAction(adKey, value);
    }
}
