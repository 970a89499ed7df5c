package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;

/**
 * 含义：SegmentTabLayout 和 ViewPager 的组合
 */

public abstract class SegmentPagerBinding extends ViewDataBinding {

    /**
     * Holds a SegmentTabLayout and a ViewPager for a tab-and-pager layout. Subclasses supply both
     * views, and per the annotations neither may be null.
     */
    @NonNull
    public final SegmentTabLayout segmentTab;
    @NonNull
    public final ViewPager viewPager;

    protected SegmentPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  SegmentTabLayout segmentTab, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.segmentTab = segmentTab;
        this.viewPager = viewPager;
    }
}
