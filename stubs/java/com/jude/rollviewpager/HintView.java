// Stand-in for RollViewPager (not served): the page indicator a RollPagerView drives.
package com.jude.rollviewpager;

public interface HintView {
    /** Builds the indicator for length pages, placed at gravity. */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
