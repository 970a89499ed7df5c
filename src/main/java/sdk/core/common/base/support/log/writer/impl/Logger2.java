package sdk.core.common.base.support.log.writer.impl;

import android.util.Log;

/**
 * Log facade of the update SDK's upgrade request: writes through android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
