package com.fentario.milo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentario.milo.Util;

/**
 * The logged-in user's values in the preference file "sp_user".
 */
public class UserUtil {

    private static SharedPreferences sp() {
        return Util.getContext().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
    }

    public static int getUserId() {
        return sp().getInt("userId", 0);
    }

    /**
     * openidstatus as the backend names it: 0 WeChat unbound, 1 bound.
     */
    public static boolean isBindWx() {
        return sp().getInt("openidstatus", 0) == 1;
    }
}
