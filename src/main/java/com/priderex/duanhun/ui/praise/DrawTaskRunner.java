/*
 * Owns a background HandlerThread for drawing, plus a bounded task queue that clearTasks empties.
 * start creates the thread and its handler once. stop nulls both, so a later start after stop
 * builds fresh ones.
 */
package com.priderex.duanhun.ui.praise;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import com.priderex.duanhun.ui.praise.draw.DrawTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DrawTaskRunner implements DrawTask {
    private HandlerThread drawThread;
    private Handler drawHandler;

    private Handler mainHandler;
    private BlockingQueue<?> taskQueue;

    private boolean started;

    /**
     * Read only by the constructor, so changing it afterwards does not resize the queue.
     */
    private int queueCapacity = 128;

    private static RectF tempRect = new RectF();

    /**
     * Shared by every instance. CLEAR mode makes anything drawn with it erase pixels to
     * transparent.
     */
    private static Paint clearPaint = new Paint();

    static {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    public DrawTaskRunner(Handler mainHandler) {
        this.mainHandler = mainHandler;
        taskQueue = new ArrayBlockingQueue<>(queueCapacity);
    }

    @Override
    public void clearTasks() {
        taskQueue.clear();
    }

    @Override
    public void start() {
        // This guard keeps repeated calls from creating a second thread or handler.
        if (started) {
            return;
        }

        if (drawThread == null) {
            drawThread = new HandlerThread("DrawTask HandlerThread");
            drawThread.start();
        }

        if (drawHandler == null) {
            drawHandler = new Handler(drawThread.getLooper());
        }

        started = true;
    }

    @Override
    public void stop() {
        started = false;

        if (mainHandler != null) {
            // Drops pending messages only of the handler passed in, not of the whole main looper.
            mainHandler.removeCallbacksAndMessages(null);
        }
        drawHandler.removeCallbacksAndMessages(null);
        drawHandler = null;
        HandlerThread thread = drawThread;
        drawThread = null;
        thread.quit();
        try {
            // Waits at most 10 ms for the looper to exit after quit, then interrupts the thread
            // whether or not it has finished.
            thread.join(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        thread.interrupt();
    }

}
