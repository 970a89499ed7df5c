package com.priderex.duanhun.friendcircle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.priderex.duanhun.friendcircle.ui.FCMainFragment;

/**
 * The pages of the voice works square: one FCMainFragment a page, each loading a random work, as
 * far as the user swipes. getItem gives the page's fragment while it exists.
 */
public class FriendCirclePagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<FCMainFragment> pages = new SparseArray<>();

    public FriendCirclePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public FCMainFragment getItem(int position) {
        FCMainFragment page = pages.get(position);
        if (page == null) {
            page = FCMainFragment.newInstance(position);
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof FCMainFragment) {
            pages.put(position, (FCMainFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        pages.remove(position);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
