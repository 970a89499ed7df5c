package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title: told when it becomes (de)selected and how far the pager has scrolled into or out
 * of its page.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
