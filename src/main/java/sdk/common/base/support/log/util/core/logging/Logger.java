package sdk.common.base.support.log.util.core.logging;

import android.util.Log;

/**
 * Log facade of the update SDK's SecretUtil: writes through android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
