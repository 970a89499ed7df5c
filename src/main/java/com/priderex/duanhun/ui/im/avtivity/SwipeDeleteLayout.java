/*
 * List row whose content can be dragged left to reveal a remove button. init inflates the row once
 * and keeps references to its content view and button. dispatchTouchEvent sees each event first,
 * starts a swipe after a leftward, mostly horizontal move past the touch slop, and moves the
 * content through moveContent. On release, settleSwipe animates the content either fully open at
 * minus the button width or closed at 0, choosing from fling velocity or drag distance.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

/**
 * Des: 左滑删除view
 */
public class SwipeDeleteLayout extends FrameLayout {
    //按下的坐标
    private float downX;
    private float downY;
    /**
     * Obtained on the first event and reused for every later gesture.
     */
    private VelocityTracker velocityTracker;
    private Context context;
    /**
     * Set to 600 in init; settleSwipe compares it with a velocity in pixels per second.
     */
    private int maxSwipeDistance;
    private float lastX;
    private float lastY;
    private int touchSlop;
    private boolean isSwiping = false;
    private RelativeLayout contentLayout;
    private View itemView;
    private int maxFlingVelocity;
    private TextView removeButton;

    public SwipeDeleteLayout(@NonNull Context context) {
        this(context, null);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int actionMasked = e.getActionMasked();
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                isSwiping = false;
                downX = e.getX();
                downY = e.getY();
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - lastX;
                float dy = e.getY() - lastY;

                // Uses the total offset from the down point: the horizontal part must exceed the
                // vertical, and the leftward part must exceed touchSlop. With touchSlop 8, moving
                // from (100, 50) to (90, 53) gives 10 > 3 and 10 > 8, so swiping starts. A
                // rightward drag never starts a swipe.
                if (!isSwiping && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                    if (-(e.getX() - downX) > touchSlop) {
                        isSwiping = true;
                    }
                }

                if (isSwiping) {
                    //当正在滑动时，通知父view不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Applies only the delta since the previous event, which updates on every
                    // move. The content therefore follows the finger from wherever it sits, even
                    // half open.
                    moveContent(dx);
                }

                lastX = e.getX();
                lastY = e.getY();

                break;
            case MotionEvent.ACTION_UP:
                if (isSwiping) {
                    // Pixels per second, capped at the system fling maximum; a negative value
                    // means leftward.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float xVelocity = velocityTracker.getXVelocity();
                    settleSwipe(xVelocity);
                }
                break;
        }
        // Children receive every event, swiping or not, and each event is reported as handled.
        super.dispatchTouchEvent(e);

        return true;
    }

    public SwipeDeleteLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SwipeDeleteLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Checked in order: a leftward fling faster than 600 opens, and a rightward one faster than
     * 300 closes. Otherwise the row opens if dragged past half the button width. With a 200 px
     * button, a slow release at -120 opens since 120 > 100, while one at -80 closes.
     */
    private void settleSwipe(float xVelocity) {
        float translationX = contentLayout.getTranslationX();
        float removeButtonWidth = removeButton.getWidth();
        boolean shouldRemove = Math.abs(-translationX) > (removeButtonWidth / 2);

        if (xVelocity < 0 && (-xVelocity) > maxSwipeDistance) {
            contentLayout.animate()
                    .translationX(-removeButtonWidth)
                    .setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        } else if (xVelocity > 0 && xVelocity > (maxSwipeDistance / 2)) {
            contentLayout.animate().translationX(0)
                    .setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        } else if (shouldRemove) {
            contentLayout.animate()
                    .translationX(-removeButtonWidth)
                    .setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        } else {
            contentLayout.animate().translationX(0)
                    .setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        }
    }

    private void init(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        maxSwipeDistance = 600;
        // Inflated without attaching, then added once below as the only child.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_friend_black_list_manage, this, false);
        contentLayout = itemView.findViewById(R.id.rl_content);
        removeButton = itemView.findViewById(R.id.tv_remove);

        this.addView(itemView);
    }

    /**
     * Clamps by shrinking dx. With a 200 px button at -180, dx -50 would reach -230, so dx becomes
     * -20 and the content stops at -200.
     */
    private void moveContent(float dx) {
        float translationX = contentLayout.getTranslationX();
        float tx = translationX + dx;
        if (tx < -removeButton.getWidth()) {
            //when swiping left
            dx = -removeButton.getWidth() - translationX;
        } else if (tx > 0) {
            //when swiping right
            dx = -translationX;
        }
        contentLayout.setTranslationX(translationX + dx);
    }

}
