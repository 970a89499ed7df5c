/*
 * Static pass-throughs to android.util.Log at four levels. Each call passes the message through
 * String.valueOf, so a null message is logged as the text "null".
 */
package platform.support.common.log.impl;

import android.util.Log;

/**
 * Log facade of the push self-show code: writes through android.util.Log.
 */
public final class Logger {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
