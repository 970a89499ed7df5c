/*
 * Base binding for a segmented tab screen. It keeps the container, the SegmentTabLayout tab strip
 * and the ViewPager that a concrete subclass passes in. It also has one @Bindable click-listener
 * slot with no setter declared here. Nothing in this class links the tab strip to the pager.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class SegmentTabBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final SegmentTabLayout segmentTabs;
    @NonNull
    public final ViewPager contentPager;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected SegmentTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout tabContainer, SegmentTabLayout segmentTabs, ViewPager contentPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabContainer = tabContainer;
        this.segmentTabs = segmentTabs;
        this.contentPager = contentPager;
    }

}
