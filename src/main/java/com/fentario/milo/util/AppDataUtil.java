/*
 * Stores the current wall-clock milliseconds as inter_show_time in preference file sp_name_new,
 * written asynchronously.
 */
package com.fentario.milo.util;

import android.content.Context;

import com.fentario.milo.Util;

public class AppDataUtil {

    public static void saveInterShowTime() {
        Util.getContext().getSharedPreferences("sp_name_new", Context.MODE_PRIVATE).edit().putLong("inter_show_time", System.currentTimeMillis()).apply();
    }
}
