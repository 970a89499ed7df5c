/*
 * Serves a ViewPager its pages from a list of fragments, page i being element i of the list.
 */
package com.priderex.duanhun.avroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 房间排行榜里各页的 ViewPager 适配器：按列表顺序给出页面
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as given, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask getItem for.
        return fragments == null ? 0 : fragments.size();
    }
}
