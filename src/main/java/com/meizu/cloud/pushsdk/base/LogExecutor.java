/*
 * Lazily creates one shared executor for log flushing and forwards execute calls to it. The pool
 * keeps no core threads and queues up to 100 tasks; under ThreadPoolExecutor's rules one worker
 * drains the queue until it fills, then up to 5 threads run, idle ones ending after 30 seconds.
 */
package com.meizu.cloud.pushsdk.base;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogExecutor extends ProxyDelegate<Executor> implements Executor {
    private static volatile LogExecutor instance;

    protected LogExecutor(Executor proxy) {
        super(proxy);
    }

    public static LogExecutor getInstance() {
        if (instance == null) {
            synchronized (LogExecutor.class) {
                if (instance == null) {
                    instance = new LogExecutor(new ThreadPoolExecutor(0, 5, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(100), new RejectedExecutionHandler() {
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // Tasks beyond the queue and the pool get their own thread instead of
                            // being dropped.
                            new Thread(r).start();
                        }
                    }));
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        this.getDelegate().execute(command);
    }
}
