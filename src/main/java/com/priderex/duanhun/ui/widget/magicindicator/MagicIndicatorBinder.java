package com.priderex.duanhun.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Makes a MagicIndicator follow a ViewPager, tab index = page position.
 */
public class MagicIndicatorBinder {

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
