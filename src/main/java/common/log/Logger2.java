package common.log;

import android.util.Log;

/**
 * Log facade of the app.* helpers (CryptoUtil, DeviceUtil): writes through android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
