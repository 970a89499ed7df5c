/*
 * Writes to logcat under the fixed tag "LogUtil" at debug, info or error level; String.valueOf
 * turns a null message into "null".
 */
package com.priderex.duanhun.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
