package lib.shared.sdk.core.support.log.internal.impl;

import android.util.Log;

/**
 * Log facade of the update SDK's HTTP connector: writes through android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
