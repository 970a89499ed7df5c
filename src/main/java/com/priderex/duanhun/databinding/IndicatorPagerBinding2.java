/*
 * Abstract binding holding a MagicIndicator and a ViewPager as final non-null fields; a concrete
 * subclass looks the views up and hands them to the protected constructor, which passes the
 * remaining arguments to ViewDataBinding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public abstract class IndicatorPagerBinding2 extends ViewDataBinding {

    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ViewPager viewPager;

    protected IndicatorPagerBinding2(Object _bindingComponent, View _root,
                                     int _localFieldCount, MagicIndicator indicator,
                                     ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);

        this.indicator = indicator;
        this.viewPager = viewPager;
    }
}
