/*
 * Animates three rings expanding from the centre. A repeating two-second linear ValueAnimator
 * moves phase from 0 to 1, and each frame draws the rings at phases a third apart, growing from
 * half to the full radius while fading out. Nothing is drawn unless the animator is running, so
 * stopping it or detaching the view leaves the view blank.
 */
package com.priderex.duanhun.friendcircle.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings spreading out from the centre around the cover of a voice while it plays.
 */
public class FCWaveView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public FCWaveView(Context context) {
        this(context, null);
    }

    public FCWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // The stroke width matters only after setStyle switches the paint to a stroke; with the
        // default fill, the rings are solid discs.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xffffffff);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        // The animator is built once and reused; starting it again while it is already running is
        // skipped.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
        }
        phase = 0;
        invalidate();
    }

    public void startWave() {
        startAnim();
    }

    public void stopWave() {
        stopAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null || !animator.isStarted()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        int color = paint.getColor();
        for (int i = 0; i < RINGS; i++) {
            // Rings are spread a third of a cycle apart; at phase 0.8, ring 1 sits at (0.8 +
            // 0.333) % 1 ≈ 0.133 and is drawn at alpha about 221 and radius about 0.567 of the
            // half size.
            float f = (phase + i / (float) RINGS) % 1f;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(cx, cy, max * (0.5f + 0.5f * f), paint);
        }
        // setAlpha changed the paint's colour, so the colour saved before the loop is restored for
        // setColor callers and the next frame.
        paint.setColor(color);
    }
}
