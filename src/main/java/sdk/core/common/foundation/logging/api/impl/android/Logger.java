/*
 * Static pass-throughs to android.util.Log at debug, info, warn and error level. String.valueOf
 * turns a null message into the text "null".
 */
package sdk.core.common.foundation.logging.api.impl.android;

import android.util.Log;

/**
 * Log facade of the update SDK's dialogs: writes through android.util.Log.
 */
public final class Logger {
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

    /**
     * Passes the throwable to Log.e, so its stack trace is logged after the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
