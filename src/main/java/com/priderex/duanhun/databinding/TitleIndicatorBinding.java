/*
 * Base for a layout with a title bar, a MagicIndicator and a ViewPager. Each is exposed as a
 * public final field that the protected constructor fills once.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public abstract class TitleIndicatorBinding extends ViewDataBinding {
    /**
     * In the shown subclass this receives the view with the title_bar ID, slot 1.
     */
    @NonNull
    public final TitleBar titleBar2;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final ViewPager viewPager;

    protected TitleIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TitleBar titleBar2
        , MagicIndicator indicator
        , ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar2 = titleBar2;
        this.indicator = indicator;
        this.viewPager = viewPager;
    }
}
