package common.framework.sdk.base.util.log.core.impl;

import android.util.Log;

/**
 * Log facade of the update SDK's download code: writes through android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
