package com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base;

import android.content.Context;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * CommonNavigatorAdapter whose subclasses build the views either in getIndicator / getTitleView
 * or in createIndicator / createTitleView (the get* methods call the create* ones).
 */
public abstract class IndicatorAdapter extends CommonNavigatorAdapter {

    @Override
    public PagerIndicator getIndicator(Context context) {
        return createIndicator(context);
    }

    @Override
    public PagerTitleView getTitleView(Context context, int index) {
        return createTitleView(context, index);
    }

    public PagerIndicator createIndicator(Context context) {
        throw new UnsupportedOperationException("override getIndicator or createIndicator");
    }

    public PagerTitleView createTitleView(Context context, int index) {
        throw new UnsupportedOperationException("override getTitleView or createTitleView");
    }
}
