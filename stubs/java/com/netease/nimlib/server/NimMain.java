// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): runs SDK callbacks and observers on the main looper, as the SDK does.
package com.netease.nimlib.server;

import android.os.Handler;
import android.os.Looper;

public final class NimMain {
    private static Handler handler;

    private NimMain() {
    }

    private static synchronized Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    /** Runs r on the main looper. */
    public static void post(Runnable r) {
        handler().post(r);
    }

    /**
     * Runs r on the main looper one turn later than post: the events a request causes reach their
     * observers after the request's own callback, as with the SDK.
     */
    public static void postEvent(Runnable r) {
        final Handler h = handler();
        h.post(() -> h.post(r));
    }
}
