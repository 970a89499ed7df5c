package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.content.Context;

import com.netease.nim.uikit.common.util.log.sdk.LogBase;

/**
 * The UIKit log: daily files under a directory, see LogBase.
 */
public class NimLog extends AbsNimLog {

    /**
     * Installs the file writer: lines at or above level (an android.util.Log priority) go to
     * logDir/logFileNamePrefix_yyyyMMdd.log, cut back to baseLength bytes once longer than
     * maxLength (0 = no limit), and to logcat as well when debug is set. The context is not needed
     * and may be null.
     */
    public static void initDateNLog(Context context, String logDir, String logFileNamePrefix, int level,
                                    int maxLength, int baseLength, boolean debug,
                                    LogBase.LogInterceptor interceptor) {
        setLogImpl(new LogBase(logDir, logFileNamePrefix, level, maxLength, baseLength, debug, interceptor));
    }
}
