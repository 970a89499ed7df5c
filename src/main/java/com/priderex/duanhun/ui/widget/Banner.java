/*
 * Wraps the auto-paging banner so that a finger on it keeps a linked SwipeRefreshLayout disabled
 * until the finger lifts or the gesture is cancelled. On each move it compares accumulated
 * horizontal and vertical travel to decide whether the parent may take the gesture. It remembers
 * the last positive play delay, so stopPlay and startPlay can pause and resume auto-paging. It
 * also keeps the hint view passed to setHintView so that view can be shown or hidden later.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.RollPagerView;

public class Banner extends RollPagerView{

    private View hintView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean touching;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a 10dp bottom margin on the inner ViewPager and does nothing if it is absent. The cast
     * requires that pager to sit in a RelativeLayout.
     */
    public void adjustBottomMargin() {
        ViewPager viewPaper = findViewById(R.id.viewpager_inner);
        if (null != viewPaper) {
            RelativeLayout.LayoutParams tvParams =
                    (RelativeLayout.LayoutParams) viewPaper.getLayoutParams();
            tvParams.bottomMargin = DensityUtils.dip2px(getContext(), 10);
            viewPaper.setLayoutParams(tvParams);
        }
    }

    /**
     * Both visibility toggles do nothing until setHintView has stored a hint view.
     */
    public void hideHintView(){
        if(hintView != null){
            hintView.setVisibility(GONE);
        }
    }

    public void showHintView(){
        if(hintView != null){
            hintView.setVisibility(VISIBLE);
        }
    }

    /**
     * Per-gesture state that DOWN resets; the totals are sums of absolute steps, so moving 30 px
     * right and then 30 px left gives totalDeltaX 60, not 0.
     */
    private float lastY;
    private float lastX;
    private float totalDeltaX;
    private float totalDeltaY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event disables the linked SwipeRefreshLayout. UP and CANCEL turn it back on
        // below.
        touching = true;
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setEnabled(false);
        }
        // Every event first claims the gesture from the parent; on MOVE the choice below may hand
        // it back.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0.0f;
                totalDeltaX = 0.0f;
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // 横向
                if (downX < 100 || totalDeltaX < totalDeltaY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (totalDeltaY > 100) {
                    int result = totalDeltaX < 100.0f ? -1 : (totalDeltaX == 100.0f ? 0 : 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only UP or CANCEL re-enables the refresh layout, so a pull-to-refresh cannot
                // start mid-swipe.
                touching = false;
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setEnabled(true);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setHintView(HintView hint_view) {
        super.setHintView(hint_view);
        // The cast requires every HintView given here to be a View.
        hintView = (View) hint_view;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /** 最近一次设置的大于 0 的翻页间隔，startPlay 用它恢复自动翻页 */
    private int playDelay;

    /**
     * Zero or negative delays still reach the library but are not remembered, so startPlay
     * restores the last positive delay. If none was ever set, startPlay passes 0, the same value
     * stopPlay uses.
     */
    @Override
    public void setPlayDelay(int delay) {
        super.setPlayDelay(delay);
        if (delay > 0) {
            playDelay = delay;
        }
    }

    /** 换新数据前停止翻页并回到第一页 */
    public void resetBanner() {
        stopPlay();
        // Jumps to the first page without animation.
        getViewPager().setCurrentItem(0, false);
    }

    /**
     * Calls the super method directly, bypassing the override, so stopPlay's 0 never overwrites
     * playDelay.
     */
    public void startPlay() {
        super.setPlayDelay(playDelay);
    }

    public void stopPlay() {
        super.setPlayDelay(0);
    }

    /**
     * X of the DOWN event in this view's coordinates, read on each MOVE.
     */
    private float downX;

}
