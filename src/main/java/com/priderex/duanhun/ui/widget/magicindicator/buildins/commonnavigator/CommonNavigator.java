/*
 * Builds its child views in init(). init runs when the adapter is set or replaced, when the
 * adapter notifies a change, on notifyDataSetChanged, and when attached to a MagicIndicator; the
 * mode and padding setters only store values for the next init. Each layout pass records every
 * title's bounds in positionDataList and hands them to the indicator. Pager callbacks update
 * currentIndex and tell titles they are selected, leaving or entering. They also forward scrolls
 * to the indicator and, in scroll mode, center the selected title.
 */
package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.priderex.duanhun.ui.widget.magicindicator.abs.IPagerNavigator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The usual tab strip: a row of title views from the adapter (sharing the width equally in adjust
 * mode, else scrollable) with the adapter's indicator drawn over it. It follows the pager: the
 * titles are told which one is selected and how far the pager moved, the indicator gets their
 * positions and the scroll.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;

    private boolean adjustMode;
    private boolean enableIndicator = true;
    private boolean mSkimOver;
    private boolean titleAlignBottom;
    private int leftPadding;
    private int rightPadding;
    /**
     * Index of the selected tab; kept even while no adapter is set, and pulled back into range by
     * init.
     */
    private int currentIndex;

    private final List<PositionData> positionDataList = new ArrayList<>();

    /**
     * Registered with the adapter in setAdapter, so the adapter's notifyDataSetChanged rebuilds
     * this navigator.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Returning on the same instance also avoids registering the observer twice, which
        // DataSetObservable rejects with an IllegalStateException.
        if (this.adapter == adapter) {
            return;
        }
        // The old adapter is unregistered so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    private void init() {
        // Everything is rebuilt from scratch; the old title views, indicator and scroll view are
        // dropped.
        removeAllViews();
        // Stays null in adjust mode, which is how onPageSelected knows there is nothing to scroll.
        scrollView = null;
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        if (titleAlignBottom) {
            titleContainer.setGravity(Gravity.BOTTOM);
        }
        // The indicator lies under the titles.
        indicatorContainer = new FrameLayout(getContext());
        // The indicator container is added before the titles in both branches, so it is drawn
        // beneath them.
        if (adjustMode) {
            addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the scroll view's width when the titles are
            // narrower than it.
            scrollView.setFillViewport(true);
            FrameLayout content = new FrameLayout(getContext());
            content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                View view = (View) titleView;
                // Bottom alignment needs wrap-content height; otherwise each title fills the
                // strip's height.
                int height = titleAlignBottom ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    // Width 0 with weight 1 splits the width equally: four titles in a 360 px
                    // strip get 90 px each, less the container padding.
                    lp = new LinearLayout.LayoutParams(0, height, 1);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
                }
                titleContainer.addView(view, lp);
            }
        }
        if (enableIndicator) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                View view = (View) indicator;
                // An indicator that brought its own layout params keeps them; otherwise it fills
                // the container.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                indicatorContainer.addView(view, lp != null ? lp
                        : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Keeps the selection inside the new tab count: with 3 tabs an index of 5 becomes 2, and
        // with no tabs it becomes 0.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        updateSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Positions are recomputed on every layout pass, so the indicator follows size changes.
        // Content bounds leave out the title's padding: left 100, right 220 and 16 px padding on
        // each side give content from 116 to 204.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            data.contentLeft = v.getLeft() + v.getPaddingLeft();
            data.contentTop = v.getTop() + v.getPaddingTop();
            data.contentRight = v.getRight() - v.getPaddingRight();
            data.contentBottom = v.getBottom() - v.getPaddingBottom();
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            // Redraws the indicator at the selected tab with no scroll offset, since it has just
            // received new positions.
            indicator.onPageScrolled(currentIndex, 0, 0);
        }
    }

    private void updateSelection() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = titleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                // Each title gets the total count along with its own index.
                if (i == currentIndex) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The tab at position gets onLeave and tab position + 1 gets onEnter, both with the same
        // offset. At position 1 with offset 0.3, tab 1 leaves at 0.3 and tab 2 enters at 0.3. On
        // the last tab there is no next one, so only onLeave runs.
        if (position >= 0 && position < count && titleContainer.getChildAt(position) instanceof IPagerTitleView) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
        }
        int next = position + 1;
        if (next < count && titleContainer.getChildAt(next) instanceof IPagerTitleView) {
            ((IPagerTitleView) titleContainer.getChildAt(next)).onEnter(next, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the adapter check, so a selection made early is applied by the next init.
        currentIndex = position;
        if (adapter == null) {
            return;
        }
        updateSelection();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollView != null && position >= 0 && position < titleContainer.getChildCount()) {
            View v = titleContainer.getChildAt(position);
            // Centers the title in the scroll view: a tab at left 600 and 120 wide in a 360 px
            // view gives 600 + 60 - 180 = 480. Negative targets are raised to 0, and
            // HorizontalScrollView keeps the right end in range itself.
            int target = v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2;
            if (mSkimOver) {
                scrollView.scrollTo(Math.max(0, target), 0);
            } else {
                scrollView.smoothScrollTo(Math.max(0, target), 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    /**
     * Does nothing, so the adapter observer stays registered after detaching.
     */
    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * True: the titles share the width equally; false: they keep their width and scroll.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isEnableIndicator() {
        return enableIndicator;
    }

    public void setEnableIndicator(boolean enableIndicator) {
        this.enableIndicator = enableIndicator;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    public boolean getSkimOver() {
        return mSkimOver;
    }

    /**
     * True: selecting a far tab jumps there instead of scrolling smoothly.
     */
    public void setSkimOver(boolean skimOver) {
        this.mSkimOver = skimOver;
    }

    public boolean isTitleAlignBottom() {
        return titleAlignBottom;
    }

    public void setTitleAlignBottom(boolean titleAlignBottom) {
        this.titleAlignBottom = titleAlignBottom;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }
}
