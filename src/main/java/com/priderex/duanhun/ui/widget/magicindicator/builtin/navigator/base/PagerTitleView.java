package com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The title type built by an IndicatorAdapter.
 */
public interface PagerTitleView extends IPagerTitleView {
}
