/*
 * Shows two room-list pages in a ViewPager under two tab buttons and keeps the highlighted tab in
 * step with the visible page. Page changes and tab clicks both go through selectTab, which
 * restyles the old tab and the new one. ButterKnife binding in onCreate must come before
 * setupViewPager, which sets the first selected tab.
 */
package com.priderex.duanhun.avroom.ktv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.fragment.FragmentTabAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class KtvRoomListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.stv_new)
    SuperTextView stvNew;
    @BindView(R.id.stv_hot)
    SuperTextView stvHot;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Must be non-null before the first selectTab call, because the old tab is restyled without a
     * null check. setupViewPager sets it to stvNew.
     */
    private SuperTextView selectedTab;

    private void setTabStyle(SuperTextView tab, int solidColor, int strokeColor, int textColor, int size, int horizontalPadding, int verticalPadding) {
        tab.setSolid(solidColor);
        tab.setStrokeColor(strokeColor);
        tab.setTextColor(textColor);
        tab.setTextSize(size);
        tab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    private void selectTab(SuperTextView tab) {
        // Picking the tab that is already selected does nothing. This also makes the second call
        // harmless when a click and onPageSelected both fire for the same change.
        if (tab == selectedTab) {
            return;
        }
        // The tab being left gets the unselected style: white fill, grey text, size 13, smaller
        // padding. The new tab gets the selected style: purple fill, white text, size 15, larger
        // padding.
        setTabStyle(selectedTab, 0xffffffff, 0xffefefef, 0xff999999, 13, ScreenUtil.dip2px(22), ScreenUtil.dip2px(8));
        setTabStyle(tab, 0xff6c62f5, 0x2e6c62f5, 0xffffffff, 15, ScreenUtil.dip2px(28), ScreenUtil.dip2px(12));
        selectedTab = tab;
    }

    public static void start(Context context) {
        // Calls within 500 ms of the last click are ignored, so a double tap does not open two
        // copies.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        context.startActivity(new Intent(context, KtvRoomListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_room_list);
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        // Page 0 maps to the first tab, and any other page maps to the second.
        selectTab(page == 0 ? stvNew : stvHot);
    }

    @OnClick({R.id.stv_hot, R.id.stv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_new:
                // setCurrentItem may already trigger onPageSelected, so the selectTab that follows
                // then returns early.
                viewPager.setCurrentItem(0);
                selectTab(stvNew);
                break;
            case R.id.stv_hot:
                viewPager.setCurrentItem(1);
                selectTab(stvHot);
                break;
        }
    }

    protected void setupViewPager() {
        List<Fragment> f = new ArrayList<>();
        // The page order here must match the index mapping in onPageSelected and onViewClicked.
        f.add(KtvRoomListFragment.newInstance(1));
        f.add(KtvRoomListFragment.newInstance(2));
        String[] titles = new String[]{"\u6700\u65b0", "\u6700\u70ed"};

        initTitleBar("KTV\u6b4c\u623f");
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), f, titles));
        viewPager.addOnPageChangeListener(this);

        selectedTab = stvNew;
    }

}
