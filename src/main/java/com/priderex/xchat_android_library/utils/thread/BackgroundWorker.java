/*
 * Runs tasks one at a time, in order, on a dedicated named thread through a SafeHandler bound to
 * that thread's looper.
 */
package com.priderex.xchat_android_library.utils.thread;

import android.os.HandlerThread;
import android.os.Looper;

import com.priderex.xchat_android_library.utils.SafeHandler;

public final class BackgroundWorker {
    private HandlerThread handlerThread;
    private Looper looper;    public BackgroundWorker(String name) {
        this.handlerThread = new HandlerThread(name);
        handlerThread.start();
        // getLooper waits until the started thread has its looper, so the handler is ready before
        // the constructor returns.
        this.looper = handlerThread.getLooper();
        looperHandler = new SafeHandler(looper);
    }

    private SafeHandler looperHandler;

    public void post(Runnable task) {
        // Removes a still-pending posting of this same Runnable instance first, so it is queued
        // only once.
        looperHandler.removeCallbacks(task);
        looperHandler.post(task);
    }
}
