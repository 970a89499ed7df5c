/*
 * Turns a list of TabInfo into ViewPager pages. Each page is a MainTabEntertainmentFragment made
 * from the tab's id and position, and each title is the tab's name. The list is held by reference,
 * not copied.
 */
package com.priderex.duanhun.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priderex.duanhun.room.entertainment.MainTabEntertainmentFragment;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * One room-list page per tab of RoomSubActivity: page i lists the rooms of tab i.
 */
public class RoomSubPagerAdapter extends FragmentPagerAdapter {

    private final List<TabInfo> tabList;

    public RoomSubPagerAdapter(FragmentManager fm, List<TabInfo> tabList) {
        super(fm);
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment yet, so each
        // page is created once per FragmentManager.
        return MainTabEntertainmentFragment.Companion.newInstance(tabList.get(position).getId(), position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so getItem and getPageTitle are never reached with it.
        return tabList == null ? 0 : tabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getName();
    }
}
