/*
 * A horizontal bar of five tabs inflated from main_tab_layout, with positions 0 home, 1 moment, 2
 * entertainment, 3 message and 4 me. Each tab click goes through onClick, which maps the view id
 * to that position and calls selectTab. selectTab first reports the position to the listener and
 * then updates each tab's selected look. The message tab is a MainRedPointTab, and its badge count
 * is read and written through getMsgNum and setMsgNum.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;

/**
 * 底部导航栏
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {
    private OnTabClickListener tabListener;
    private MainTab homeTab;
    private MainTab momentTab;
    private MainTab entertainmentTab;
    private MainRedPointTab msgTab;
    private MainTab meTab;
    /**
     * -1 means no tab has been chosen yet, so the first selectTab call always repaints the tabs.
     */
    private int selectedIndex = -1;

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.main_tab_layout, this);
        homeTab = findViewById(R.id.main_home_tab);
        entertainmentTab = findViewById(R.id.main_entertainment_tab);
        msgTab = findViewById(R.id.main_msg_tab);
        meTab = findViewById(R.id.main_me_tab);
        momentTab = findViewById(R.id.main_moment_tab);
        homeTab.setOnClickListener(this);
        entertainmentTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        momentTab.setOnClickListener(this);
    }

    /**
     * The listener is told about every call, including repeats of the current position, while the
     * repaint below runs only when the position changes; a value outside 0..4 unselects all five
     * tabs.
     */
    public void selectTab(int selectedIndex) {
        if (tabListener != null) {
            tabListener.onTabClick(selectedIndex);
        }
        if (this.selectedIndex == selectedIndex) return;
        homeTab.setTabSelected(selectedIndex == 0);
        msgTab.setTabSelected(selectedIndex == 3);
        momentTab.setTabSelected(selectedIndex == 1);
        entertainmentTab.setTabSelected(selectedIndex == 2);
        meTab.setTabSelected(selectedIndex == 4);
        this.selectedIndex = selectedIndex;
    }

    public int getMsgNum() {
        return msgTab.getNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_tab:
                selectTab(0);
                break;
            case R.id.main_entertainment_tab:
                selectTab(2);
                break;
            case R.id.main_msg_tab:
                selectTab(3);
                break;
            case R.id.main_moment_tab:
                selectTab(1);
                break;
            case R.id.main_me_tab:
                selectTab(4);
                break;
        }
    }

    public void setMsgNum(int num) {
        msgTab.setNumber(num);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops notifications.
     */
    public void setOnTabClickListener(OnTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
