/*
 * Pulsing ring that stays hidden until start is called, then plays rotate-and-grow cycles until
 * stop or detach. isStarting keeps a second loop from starting while one runs, and repeat decides
 * at the end of each cycle whether to post another or hide the view. stop clears both flags and
 * cancels the current set, whose cancel callback hides the view.
 */
package com.priderex.duanhun.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.minebex.xinyue.R;

public class WaveView extends View {

    private boolean isStarting = false;

    private boolean repeat = false;

    AnimatorSet animatorSet = new AnimatorSet();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVisibility(GONE);
        setBackgroundResource(R.drawable.new_mic_speak_anim);
    }

    private void playWave() {
        setVisibility(VISIBLE);
        // Each cycle lasts 1800 ms, turning the view 540 degrees (one and a half turns) while
        // scaling it from 0.8 to 1.7 on both axes.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, ROTATION, 0, 540);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(this, SCALE_X, 0.8f, 1.7f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(this, SCALE_Y, 0.8f, 1.7f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1800);
        animatorSet.play(rotationAnimator).with(scaleAnimatorX).with(scaleAnimatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clearing repeat at each cycle's start means another cycle plays only if start is
                // called again while this one runs; a single start call gives one 1800 ms pulse.
                repeat = false;
                Log.d("WaveView", "onAnimationStart repeat");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("WaveView", "onAnimationEnd repeat : " + repeat);
                if (repeat) {
                    // getHandler returns null once the view is detached, and then the loop just
                    // ends; posting runs the next cycle outside this end callback.
                    Handler handler = getHandler();
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playWave();
                        }
                    });
                } else {
                    isStarting = false;
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isStarting = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * repeat is set even when a loop is already running, which extends that loop by one more
     * cycle.
     */
    public void start() {
        Log.d("WaveView", "start isStarting: " + isStarting);
        repeat = true;
        if (!isStarting) {
            isStarting = true;
            playWave();
        }
    }

    public void stop() {
        Log.d("WaveView", "stop: ");
        repeat = false;
        isStarting = false;
        animatorSet.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
