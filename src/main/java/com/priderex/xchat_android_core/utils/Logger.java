package com.priderex.xchat_android_core.utils;

import android.util.Log;

/**
 * Error logging for the screens.
 */
public class Logger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
