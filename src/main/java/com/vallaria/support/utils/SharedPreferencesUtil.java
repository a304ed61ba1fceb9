/*
 * Saves and reads single string values by file name and key in private SharedPreferences.
 */
package com.vallaria.support.utils;

import android.content.Context;

/**
 * Stores single strings in a private preferences file.
 */
public class SharedPreferencesUtil {

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        // apply returns at once and writes to disk in the background; the new value is visible to
        // getSimpleString right away.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 找不到时返回""
     */
    public static String getSimpleString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
