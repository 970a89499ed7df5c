package updatekit.internal.core.common.support.log.base.api;

import android.util.Log;

/**
 * Log facade of the update SDK's startup request: writes through android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
