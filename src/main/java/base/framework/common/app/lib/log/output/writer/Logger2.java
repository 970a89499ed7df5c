package base.framework.common.app.lib.log.output.writer;

import android.util.Log;

/**
 * Log facade of the update SDK's device session: writes through android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
