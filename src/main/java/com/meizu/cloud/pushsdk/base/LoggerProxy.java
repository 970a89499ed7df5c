/*
 * Exposes a process-wide logger that forwards every PushLogger call to the current delegate, a
 * BufferedLogger unless ProxyDelegate's override is set. init adjusts that logger from the app:
 * debug echo follows whether the app is debuggable, and the log directory moves to a folder named
 * after the package.
 */
package com.meizu.cloud.pushsdk.base;

import android.content.Context;
import android.os.Environment;

public class LoggerProxy extends ProxyDelegate<PushLogger> implements PushLogger {
    private static volatile LoggerProxy instance;
    /**
     * Guards init so that a later call, even with another Context, changes nothing.
     */
    private boolean initialized = false;

    protected LoggerProxy(PushLogger logger) {
        super(logger);
    }

    public static LoggerProxy getInstance() {
        if (instance == null) {
            synchronized (LoggerProxy.class) {
                if (instance == null) {
                    instance = new LoggerProxy(new BufferedLogger());
                }
            }
        }

        return instance;
    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable e) {
        this.getDelegate().errorWithThrowable(tag, message, e);
    }

    public void init(Context context) {
        if (!this.initialized) {
            this.initialized = true;
            // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
            this.setDebugEnabled((context.getApplicationInfo().flags & 2) != 0);
            // Flushes that run after this point write to the per-package directory, since flush
            // reads the directory when it runs.
            this.setLogDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/pushSdk/" + context.getPackageName());
        }

    }

    public void setLogDir(String logDir) {
        this.getDelegate().setLogDir(logDir);
    }

    public void debug(String tag, String message) {
        this.getDelegate().debug(tag, message);
    }

    /**
     * The flag goes straight to the delegate's async parameter: true hands the write to
     * LogExecutor.
     */
    public void flush(boolean sync) {
        this.getDelegate().flush(sync);
    }

    public boolean isDebugEnabled() {
        return this.getDelegate().isDebugEnabled();
    }


    public void info(String tag, String message) {
        this.getDelegate().info(tag, message);
    }

    public void setDebugEnabled(boolean isDebug) {
        this.getDelegate().setDebugEnabled(isDebug);
    }

    public void warn(String tag, String message) {
        this.getDelegate().warn(tag, message);
    }

    public void error(String tag, String message) {
        this.getDelegate().error(tag, message);
    }
}
