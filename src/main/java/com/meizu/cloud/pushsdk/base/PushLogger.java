/*
 * Logging contract shared by LoggerProxy and BufferedLogger, covering the level methods, debug
 * echo, target directory and flushing.
 */
package com.meizu.cloud.pushsdk.base;

public interface PushLogger {
    void errorWithThrowable(String tag, String message, Throwable e);

    void setLogDir(String logDir);

    void debug(String tag, String message);

    /**
     * true requests a background write.
     */
    void flush(boolean async);

    boolean isDebugEnabled();

    void info(String tag, String message);

    void setDebugEnabled(boolean isDebug);

    void warn(String tag, String message);

    void error(String tag, String message);
}
