/*
 * A transparent SurfaceView drawn over other content. Its surface callbacks track readiness and
 * size, while attach and detach start and stop a DrawTaskRunner. surfaceReady is set in
 * surfaceCreated, where the canvas is cleared at once, and reset in surfaceDestroyed; clearCanvas
 * checks it so that no canvas is locked on a destroyed surface. Detaching stops the draw thread
 * before stopAnimation drops the queued tasks.
 */
package com.priderex.duanhun.ui.praise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.priderex.duanhun.ui.praise.draw.DrawTask;

public class HiPraiseAnimationView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String tag = HiPraiseAnimationView.class.getSimpleName();
    private DrawTask drawTask;

    private AnimationThread animationThread;

    private boolean running;

    private volatile boolean surfaceReady;


    private boolean attached;

    private int frameRate = 25;

    private int surfaceWidth;
    private int surfaceHeight;

    public HiPraiseAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The surface is placed above the window and other media surfaces only outside the layout
        // editor.
        if (!isInEditMode()) {
            setZOrderMediaOverlay(true);
            setZOrderOnTop(true);
        }

        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        setWillNotDraw(true);// view默认不会调用其onDraw(Canvas)方法

        SurfaceHolder holder = getHolder();
        // The transparent format, together with the CLEAR fill in clearCanvas, lets the views
        // behind show through.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        drawTask = new DrawTaskRunner(new Handler(Looper.getMainLooper()));

    }

    private void clearCanvas() {

        if (surfaceReady) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Checked again after locking because surfaceDestroyed may have reset the volatile
                // flag in the meantime. A null canvas means the lock failed, so nothing is posted.
                if (surfaceReady) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public synchronized void stopAnimation() {
        running = false;
        drawTask.clearTasks();
        if (animationThread != null) {
            throw null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        drawTask.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;

        drawTask.stop();

        stopAnimation();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only stores the latest size; nothing is redrawn here.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        surfaceReady = true;
        clearCanvas();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
