/*
 * Builds a three-page ranking pager. newInstance stores whether charm data is wanted,
 * onInitArguments reads that flag back, and initiate creates day, week and total
 * RoomContributeFragment pages that all use it. The segment tab and the ViewPager are linked both
 * ways, so choosing a tab or swiping a page keeps the other in step.
 */
package com.priderex.duanhun.avroom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.SegmentPagerBinding;
import com.priderex.duanhun.fragment.FragmentTabAdapter;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

@TypeId(R.layout.fragment_room_contribute)
public class RoomContributePagerFragment extends BaseBindingFragment<SegmentPagerBinding> {

    /**
     * Passed unchanged to every page; stays false when no arguments are given.
     */
    private boolean charm;

    public static RoomContributePagerFragment newInstance(boolean charm) {
        RoomContributePagerFragment fragment = new RoomContributePagerFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCharm", charm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            charm = args.getBoolean("isCharm");
        }
    }

    @Override
    public void initiate() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(RoomContributeFragment.newInstance("day", charm));
        fragmentList.add(RoomContributeFragment.newInstance("week", charm));
        fragmentList.add(RoomContributeFragment.newInstance("total", charm));
        // Titles pair with pages by index, so this array and the fragment list must keep the same
        // order.
        String[] titles = new String[]{"日榜", "周榜", "月榜"};
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, titles);
        mBinding.viewPager.setAdapter(adapter);
        mBinding.segmentTab.setTabData(titles);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate them.
        mBinding.viewPager.setOffscreenPageLimit(3);
        mBinding.segmentTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab to pager; the page listener below covers the other direction, from swipe to
                // tab.
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the user swipes between pages.
                mBinding.segmentTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
