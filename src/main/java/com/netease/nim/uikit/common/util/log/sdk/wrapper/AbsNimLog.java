/*
 * Routes static log calls to the installed LogBase, or straight to logcat when none is installed.
 */
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

import com.netease.nim.uikit.common.util.log.sdk.LogBase;

/**
 * Static log calls. Until a subclass installs a writer (NimLog.initDateNLog), lines go to logcat
 * only.
 */
public abstract class AbsNimLog {

    private static final String DEFAULT_TAG = "NimLog";

    /**
     * volatile, so a writer installed on one thread is seen by log calls on others.
     */
    private static volatile LogBase impl;

    protected static void setLogImpl(LogBase log) {
        impl = log;
    }

    public static void d(String tag, String msg) {
        o(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        o(Log.INFO, tag, msg, null);
    }

    public static void e(String msg) {
        o(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        o(Log.ERROR, tag, msg, null);
    }

    private static void o(int priority, String tag, String msg, Throwable tr) {
        // The writer is read once into a local, so the null check and the call always use the same
        // writer.
        LogBase log = impl;
        if (log != null) {
            log.o(priority, tag, msg, tr);
        } else {
            // A null message is printed as empty text.
            Log.println(priority, tag, msg == null ? "" : msg);
        }
    }
}
