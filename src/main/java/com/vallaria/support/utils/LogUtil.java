package com.vallaria.support.utils;

import android.util.Log;

/**
 * Log wrapper. i() prints only while debug is on; e() always prints.
 */
public class LogUtil {

    private static final String TAG = "yoyo";

    private static boolean sDebug = false;

    public static void enableDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // msg may be null (e.getMessage()), so it is printed as "null"
        Log.e(tag, String.valueOf(msg));
    }
}
