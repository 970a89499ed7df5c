package com.priderex.duanhun.friendcircle.widget;

import android.support.v4.view.ViewPager;

/**
 * Pager helpers of the voice works screens.
 */
public final class ViewPagerUtils {

    private ViewPagerUtils() {
    }

    /**
     * A page change listener that overrides only what it needs.
     */
    public abstract static class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
