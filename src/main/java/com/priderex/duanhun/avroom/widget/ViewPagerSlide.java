/*
 * A ViewPager that can ignore touch. With canScroll false, both touch hooks return false without
 * reaching ViewPager, so swipes neither start nor move pages, while setCurrentItem still changes
 * pages.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setCanScroll(false)); pages still change through
 * setCurrentItem.
 */
public class ViewPagerSlide extends ViewPager {

    private boolean canScroll = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so super is not called at all when swiping is off, and the touch
        // goes on to the child views.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
