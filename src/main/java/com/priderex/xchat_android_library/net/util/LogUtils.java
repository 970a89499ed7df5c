/*
 * Writes debug and error logcat lines under one tag, but only while the process-wide debug flag is
 * on.
 */
package com.priderex.xchat_android_library.net.util;

import android.util.Log;

public class LogUtils {
    public static boolean debug = false;

    public static void logDebug(String msg, Object... args) {
        if (LogUtils.debug) {
            Log.d("RxNet_LOG", String.format(msg, args));
        }
    }

    public static void logError(String msg, Object... args) {
        if (LogUtils.debug) {
            // With no args, msg is logged as is, so a '%' in it is not parsed.
            Log.e("RxNet_LOG", args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args));
        }
    }
}
