/*
 * Writes debug lines to logcat under the tag "Logger2"; a null message prints as "null".
 */
package com.priderex.duanhun.utils;

import android.util.Log;

public class Logger2 {

    private static final String TAG = "Logger2";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
