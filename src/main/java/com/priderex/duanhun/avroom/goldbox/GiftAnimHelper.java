/*
 * bind builds and starts the whole notice animation in one call: a linear 360-degree turn of
 * lightView, then a move-and-shrink of wholeGiftView toward endView's center, played in sequence,
 * after which the notice is removed from its parent. Positions and sizes are read once when bind
 * is called, so all three views must already be laid out.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * The whole-gift notice of the box screen: its light turns behind it for a while, then the notice
 * flies into endView (the record tab), shrinking, and is removed.
 */
public class GiftAnimHelper {

    /**
     * The whole run lasts 1500 ms of turning plus 600 ms of flying, 2.1 s in all.
     */
    private static final long SHOW_DURATION = 1500;
    private static final long FLY_DURATION = 600;

    public static void bind(View wholeGiftView, View lightView, View endView) {
        ObjectAnimator turn = ObjectAnimator.ofFloat(lightView, View.ROTATION, 0f, 360f);
        turn.setDuration(SHOW_DURATION);
        turn.setInterpolator(new LinearInterpolator());

        int[] from = new int[2];
        int[] to = new int[2];
        wholeGiftView.getLocationInWindow(from);
        endView.getLocationInWindow(to);
        // dx is the gap between the two centers in window coordinates: a 200-wide notice at x 100
        // and a 50-wide tab at x 600 give 625 - 200 = 425; dy is found the same way.
        float dx = to[0] + endView.getWidth() / 2f - (from[0] + wholeGiftView.getWidth() / 2f);
        float dy = to[1] + endView.getHeight() / 2f - (from[1] + wholeGiftView.getHeight() / 2f);
        AnimatorSet fly = new AnimatorSet();
        // Scaling is around the view's pivot, its center by default, so the center lands on
        // endView's center while the view shrinks to a tenth.
        fly.playTogether(
                ObjectAnimator.ofFloat(wholeGiftView, View.TRANSLATION_X, 0f, dx),
                ObjectAnimator.ofFloat(wholeGiftView, View.TRANSLATION_Y, 0f, dy),
                ObjectAnimator.ofFloat(wholeGiftView, View.SCALE_X, 1f, 0.1f),
                ObjectAnimator.ofFloat(wholeGiftView, View.SCALE_Y, 1f, 0.1f));
        fly.setDuration(FLY_DURATION);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(turn, fly);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The notice is detached from its parent rather than hidden, and only when that
                // parent is a ViewGroup.
                if (wholeGiftView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) wholeGiftView.getParent()).removeView(wholeGiftView);
                }
            }
        });
        all.start();
    }
}
