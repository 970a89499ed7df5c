/*
 * Draws four bars along the bottom whose heights follow a sine wave while an endless 800 ms
 * animator sweeps phase through a full turn; when the animator is not running, every bar rests at
 * 30% of the height.
 */
package com.priderex.duanhun.friendcircle.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small bouncing bars on a voice work that is playing.
 */
public class SoundWaveView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xfff8d583);
    }

    public void startWave() {
        if (animator == null) {
            // One full turn of 2π per cycle lets each repeat continue the wave without a jump.
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopWave() {
        if (animator != null) {
            animator.cancel();
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) BARS;
        boolean playing = animator != null && animator.isStarted();
        for (int i = 0; i < BARS; i++) {
            // Each bar is one radian ahead of the one before, and its height ranges from 30% to
            // 100%; at phase 0, bar 1 is 0.3 + 0.7·|sin 1| ≈ 0.89 of the height.
            float level = playing ? (float) (0.3 + 0.7 * Math.abs(Math.sin(phase + i))) : 0.3f;
            float top = getHeight() * (1 - level);
            // Each bar takes the middle half of its slot, leaving a quarter gap on each side.
            canvas.drawRect(i * step + step / 4, top, i * step + step * 3 / 4, getHeight(), paint);
        }
    }
}
