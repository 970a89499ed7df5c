/*
 * Sets up NimLog file logging under the given directory and level, using the "test" file prefix
 * and an interceptor that NimLog asks before it writes.
 */
package com.priderex.xchat_android_core.utils;

import com.netease.nim.uikit.common.util.log.sdk.LogBase;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.NimLog;
import com.netease.nim.uikit.common.util.storage.ExternalStorage;

public class TestLog extends NimLog {
    private static final String LOG_FILE_NAME_PREFIX = "test";

    public static void init(final String logDir, int logLevel) {
        NimLog.initDateNLog(null, logDir, LOG_FILE_NAME_PREFIX, logLevel,
                0, 0,
                true, new LogBase.LogInterceptor() {

                    @Override
                    public boolean checkValidBeforeWrite() {
                        // Whether writing may go ahead is decided fresh on each check by
                        // ExternalStorage's storage test.
                        return ExternalStorage.getInstance().checkStorageValid();
                    }
                });
    }
}
