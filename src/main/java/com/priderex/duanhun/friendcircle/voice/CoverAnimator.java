package com.priderex.duanhun.friendcircle.voice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The turning cover of a voice being played: one turn every 10 seconds, for as long as it plays.
 */
public final class CoverAnimator {
    private static final long TURN_MILLIS = 10_000;

    private CoverAnimator() {
    }

    public static ObjectAnimator create(View cover) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cover, "rotation", 0f, 360f);
        animator.setDuration(TURN_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    public static ObjectAnimator createRotation(View cover) {
        return create(cover);
    }
}
