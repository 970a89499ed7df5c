/*
 * Draws a ring as a full-circle track plus a round-capped arc that grows clockwise from twelve
 * o'clock. setProgress starts a linear ValueAnimator from 0 to the clamped target, and each of its
 * updates writes progress and redraws. stop and detachment cancel the animator, and stop also
 * resets progress to zero. Each start cancels the previous animator, so only one drives the ring.
 */
package com.netease.nim.uikit.business.session.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring that fills clockwise from the top: setProgress animates it from empty to the given
 * percentage over the given time, stop empties it.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints use a 3dp stroke, converted to pixels with the screen density.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF6A8F"));
    }

    /**
     * Fills the ring from empty to progress percent (0 to 100) in duration milliseconds.
     */
    public void setProgress(int progress, long duration) {
        cancelAnimator();
        // The target is clamped to 0..100, so 150 fills the whole ring and -5 leaves it empty; the
        // fill always restarts from empty, not from the current progress.
        animator = ValueAnimator.ofFloat(0f, Math.max(0, Math.min(100, progress)));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Stops the fill and empties the ring.
     */
    public void stop() {
        cancelAnimator();
        progress = 0;
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops update callbacks from invalidating a view that is no longer
        // attached.
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the view's bounds.
        float inset = backPaint.getStrokeWidth() / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Angle -90 is the top, and the sweep is progress scaled to degrees, so 25 draws a quarter
        // ring ending at three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
