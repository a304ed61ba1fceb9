package com.veltevio.sdkf.log;

import android.util.Log;

/**
 * Writes the session module's messages to android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "sdkf";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
