/*
 * Static handlers used by FCActionListener's default methods. Prepared, playing position and
 * interruption are only written to the log, with the listener's class name or the position. An
 * error is logged and also shown to the user as a toast. The handle* methods are other names that
 * call the same handlers.
 */
package com.priderex.duanhun.friendcircle.voice;

import com.priderex.xchat_android_library.utils.ToastUtils;
import com.tencent.mars.xlog.Log;

/**
 * The default handling of VoicePlayer's callbacks (FCActionListener) for screens that leave them
 * to it: an error is shown, the rest is only logged.
 */
public final class FCErrorHandler {
    private static final String TAG = "FCErrorHandler";

    private FCErrorHandler() {
    }

    public static void onPrepared(FCActionListener listener) {
        Log.i(TAG, "prepared: " + listener.getClass().getSimpleName());
    }

    public static void onPlaying(FCActionListener listener, long position) {
        Log.d(TAG, "playing: " + position);
    }

    public static void onInterrupt(FCActionListener listener) {
        Log.i(TAG, "interrupted: " + listener.getClass().getSimpleName());
    }

    public static void onError(FCActionListener listener, String message) {
        Log.e(TAG, "play error: " + message);
        // The toast shows a fixed text; the error message goes only to the log.
        ToastUtils.showToast("播放失败");
    }

    public static void handlePrepared(FCActionListener listener) {
        onPrepared(listener);
    }

    public static void handleInterrupt(FCActionListener listener) {
        onInterrupt(listener);
    }

    public static void handleError(FCActionListener listener, String message) {
        onError(listener, message);
    }
}
