/*
 * Drives a pull-down header on an AppBarLayout from nested-scroll callbacks. onLayoutChild must
 * run first: it finds the tagged view, records the bar's resting height in parentHeight, and at
 * the first pre-draw measures contentHeight. onStartNestedScroll accepts list or scroll-view
 * targets, and onNestedPreScroll passes downward touch drags made while the bar is fully shown to
 * handlePull, which grows the header and the bar's bottom together. onStopNestedScroll then either
 * snaps to contentHeight and notifies the listener, or collapses back through releasePull.
 * isAnimating and isRefreshing block new pulls, and offset and dragDistance carry the pull between
 * these steps.
 */
package com.priderex.duanhun.room.widget.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Lets a list under the AppBarLayout pull the app bar taller to reveal the view tagged "refresh".
 * Releasing at or past that view's content height starts a refresh; a shorter pull springs back.
 * The host ends a refresh with finishRefresh.
 */
public class RoomFragmentBehavior extends AppBarLayout.Behavior {
    private View refreshView;
    private AppBarLayout appBarLayout;
    private int initialHeight = -1;
    /**
     * Being static, this value is shared by every instance of the behavior; it stays -1 until the
     * first pre-draw after layout.
     */
    private static int contentHeight = -1;
    private boolean isPulling;
    private boolean isAnimating = false;
    private boolean isRefreshing = false;
    private boolean scrollStarted;
    private int targetBottom;
    /**
     * Resting app bar height read at first layout; every offset is measured below it.
     */
    private int parentHeight;
    /**
     * Finger travel of the current pull in pixels, capped at 600; zero means releasePull has
     * nothing to undo.
     */
    private float dragDistance;
    private int offset;
    private float dragScale;
    private OnRefreshListener refreshListener;

    public RoomFragmentBehavior() {
    }

    public RoomFragmentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        // A fling with velocityY above 100 clears scrollStarted, so the release after it jumps
        // back instead of animating.
        if (velocityY > 100) {
            scrollStarted = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Super lays the bar out first, so its height is known when attachLayout reads it.
        boolean result = super.onLayoutChild(parent, abl, layoutDirection);
        if (refreshView == null) {
            refreshView = parent.findViewWithTag("refresh");
            refreshView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself makes the measurement run once, after the children have real
                    // heights; returning false cancels that one draw pass.
                    refreshView.getViewTreeObserver().removeOnPreDrawListener(this);
                    contentHeight = measureContentHeight(refreshView);
                    initialHeight = contentHeight;
                    return false;
                }
            });
            if (refreshView != null) attachLayout(abl);
        }
        return result;
    }

    private void startSnapAnimation() {
        ValueAnimator snapAnimation = ValueAnimator.ofInt(offset, contentHeight).setDuration(200);
        snapAnimation.addUpdateListener(this::onExpandUpdate);
        snapAnimation.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Super runs first so the bar still scrolls normally; the pull only adds height on top.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (isAnimating || refreshView == null || isRefreshing) return;
        // A pull is only a touch drag with the finger moving down while both the bar's bottom and
        // the list's top sit at or below the resting height; e.g. with parentHeight 300 a bar
        // collapsed to bottom 150 is skipped.
        if (type == ViewCompat.TYPE_NON_TOUCH
                || dy >= 0
                || child.getBottom() < parentHeight
                || target.getTop() < parentHeight
        ) return;
        handlePull(child, dy, target);
    }

    private boolean isRecyclerAtTop(View target) {
        if (target instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) target;
            // Non-RecyclerView targets and RecyclerViews without a LinearLayoutManager count as at
            // the top; otherwise item 0 must be at least partly visible.
            return !(rv.getLayoutManager() instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        }
        return true;
    }

    private boolean isDraggedBeyondRefresh() {
        // E.g. offset 120 against contentHeight 150 is false and the stop springs back; an offset
        // of 150 or more refreshes.
        return offset >= contentHeight;
    }

    /**
     * 记录 `AppBarLayout` 及其初始高度
     * @param appBarLayout `AppBarLayout`对象
     */
    private void attachLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        this.appBarLayout.setClipChildren(false);
        parentHeight = appBarLayout.getHeight();
        Log.e("RoomFragmentBehavior", "parent = " + parentHeight);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (target instanceof RecyclerView || target instanceof NestedScrollView) {
            scrollStarted = true;
            return true;
        }
        else return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    /**
     * 计算刷新视图的内容高度
     */
    private int measureContentHeight(View view) {
        if (view == null) return 0;
        int height = 0;
        // Children are summed with their vertical margins, e.g. 40 and 60 px children with 10 px
        // top margins give 120; other groups skip margins.
        if (view instanceof LinearLayout) {
            LinearLayout linear = (LinearLayout) view;
            for (int count = 0; count < linear.getChildCount(); count++) {
                View child = linear.getChildAt(count);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                height += child.getHeight() + lp.topMargin + lp.bottomMargin;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                height += group.getChildAt(i).getHeight();
        } else height = view.getHeight();
        return height;
    }

    private void onExpandUpdate(ValueAnimator animation) {
        setHeaderHeight((Integer) animation.getAnimatedValue());
        offset = (Integer) animation.getAnimatedValue();
        appBarLayout.setBottom(parentHeight + offset);
    }

    private void onCollapseUpdate(AppBarLayout child, ValueAnimator valueAnimator) {
        // offset stays fixed during the collapse and only the fraction moves: with offset 150 and
        // targetBottom 450, at fraction 0.5 the header is 75 and the bottom 375.
        setHeaderHeight((int) (offset * (1 - valueAnimator.getAnimatedFraction())));
        child.setBottom((int) (targetBottom - (offset * valueAnimator.getAnimatedFraction())));
    }

    /** 执行一些拖动刷新动画 */
    private void handlePull(AppBarLayout child, int dy, View target) {
        if (dy < 0 && !isRecyclerAtTop(target)) return;
        isPulling = true;
        dragDistance += -dy;
        dragDistance = Math.min(dragDistance, 600);
        // Scale grows by 1 per 200 px of travel, from 1 up to 4 at the 600 cap.
        dragScale = Math.max(1f, (dragDistance / 200) + 1);
        // E.g. initialHeight 200, parentHeight 300 and dragDistance 300 give scale 2.5 and 100 *
        // 1.5 = 150 extra, so targetBottom 450 and offset 150.
        targetBottom = (int) ((initialHeight / 2) * (dragScale - 1)) + parentHeight;
        offset = targetBottom - parentHeight;
        setHeaderHeight(offset);
        child.setBottom(targetBottom);
        Log.e("RoomFragmentBehavior", "执行下拉展开动画了吗" + dragDistance + "===" + dragScale + "===" + targetBottom + "===" + offset + "===" + dy);
    }

    private void releasePull(AppBarLayout child) {
        if (isAnimating) return;
        if (dragDistance > 0) {
            isAnimating = true;
            if (scrollStarted) {
                // The animated values are not read; onCollapseUpdate uses only the fraction over
                // the 200 ms.
                ValueAnimator collapseAnimation = ValueAnimator.ofFloat(dragScale, 1).setDuration(200);
                collapseAnimation.addUpdateListener(updater -> onCollapseUpdate(child, updater));
                collapseAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // End and cancel reset the same state, so a cancelled collapse still lets
                        // the next pull start.
                        isAnimating = false;
                        offset = 0;
                        dragDistance = 0;
                        isPulling = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        isAnimating = false;
                        offset = 0;
                        dragDistance = 0;
                        isPulling = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                collapseAnimation.start();
            } else {
                setHeaderHeight(0);
                child.setBottom(parentHeight);
                isAnimating = false;
                offset = 0;
                dragDistance = 0;
                isPulling = false;
            }
        }
    }

    /** 刷新布局高度 */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams layout = refreshView.getLayoutParams();
        layout.height = height;
        refreshView.setLayoutParams(layout);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called by the host when its refresh is done: springs the header back and lets the next pull
     * refresh again.
     */
    public void finishRefresh() {
        if (!isRefreshing) return;
        // Cleared before releasePull so pulls are accepted once the collapse ends; dragDistance
        // still holds the refreshing pull's travel, so releasePull does not return early.
        isRefreshing = false;
        releasePull(appBarLayout);
    }

    private void triggerRefresh() {
        // Guards against a second refresh. While it is set, until finishRefresh, onNestedPreScroll
        // ignores every pull.
        if (isRefreshing) return;
        isRefreshing = true;
        // With no listener set, the header stays open until finishRefresh is called.
        startSnapAnimation();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Runs on every nested-scroll stop, not only after a pull; with no travel and a positive
        // contentHeight, releasePull does nothing.
        if (isDraggedBeyondRefresh()) {
            triggerRefresh();
        } else {
            releasePull(child);
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
