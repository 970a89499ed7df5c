/*
 * A ViewPager that takes over a touch gesture only once it is clearly horizontal, so mostly
 * vertical drags stay with child views. onInterceptTouchEvent remembers the down point and
 * compares later moves against it and the system touch slop.
 */
package com.priderex.duanhun.home.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class FindViewPager extends ViewPager {

    //点击时候的X,Y坐标
    private float downX, downY;

    private float touchSlop;

    public FindViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);

        float moveX = ev.getX();
        float moveY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(moveX - downX);
                float dy = Math.abs(moveY - downY);
                // This is only considered when ViewPager has not already intercepted and the
                // horizontal travel passes the slop. dx must also exceed twice dy: dx 40 with dy
                // 15 gives 20 > 15 and intercepts, while dy 25 does not.
                if (!intercept && dx > touchSlop) {
                    if (dx * 0.5f > dy) {
                        intercept = true;
                    }
                }
                break;


        }

        return intercept;
    }
}
