package app.log.core.impl;

import android.util.Log;

/**
 * Log facade of app.net.http.HttpUtil: writes through android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
