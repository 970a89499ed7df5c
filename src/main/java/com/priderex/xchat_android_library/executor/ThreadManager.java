/*
 * Gives the app one shared set of executors: a background executor, a scheduled pool and a
 * main-thread executor. getInstance builds the default set on its first call through
 * LazySingleton. The three-argument constructor takes any executors instead, and each such
 * instance is separate from the shared one.
 */
package com.priderex.xchat_android_library.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadManager {

    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;
    private MainThread mainThread;

    private static LazySingleton<ThreadManager> instanceHolder = new LazySingleton<ThreadManager>() {
        @Override
        protected ThreadManager createInstance() {
            return new ThreadManager();
        }
    };

    public ThreadManager() {
        // Background tasks run one at a time in submission order, and the scheduled pool keeps
        // four threads.
        this(Executors.newSingleThreadExecutor(),
                Executors.newScheduledThreadPool(4),
                new AndroidMainThread());
    }

    public static ThreadManager getInstance() {
        return instanceHolder.get();
    }


    public ExecutorService getExecutor() {
        return executor;
    }

    public MainThread getMainThread() {
        return mainThread;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public interface MainThread extends Executor {
        void postDelayed(@NonNull Runnable runnable, long delayMillis);
    }

    private static class AndroidMainThread implements MainThread {

        /**
         * Bound to the main looper, so every runnable posted here runs on the UI thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }

        @Override
        public void execute(@NonNull Runnable runnable) {
            // Queues the runnable even when called from the main thread, so it runs only after the
            // current message finishes.
            handler.post(runnable);
        }
    }

    public ThreadManager(ExecutorService executor, ScheduledExecutorService scheduledExecutor, MainThread mainThread) {
        this.executor = executor;
        this.scheduledExecutor = scheduledExecutor;
        this.mainThread = mainThread;
    }
}
