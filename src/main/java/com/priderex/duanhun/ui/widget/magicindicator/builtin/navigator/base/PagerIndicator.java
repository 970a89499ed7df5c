package com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * The indicator type built by an IndicatorAdapter.
 */
public interface PagerIndicator extends IPagerIndicator {
}
