/*
 * Shows a four-tab message panel: recent chats, friends, attention and relations. The tabs sit in
 * a ViewPager driven by a MagicIndicator tab bar. Tapping the root view closes the panel, and so
 * does any chat room event whose code is 2, through a subscription tied to the activity lifecycle.
 */
package com.priderex.duanhun.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.fragment.FragmentTabAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.home.fragment.AttentionListFragment;
import com.priderex.duanhun.room.widget.RoomTabAdapter;
import com.priderex.duanhun.ui.im.recent.RecentListFragment;
import com.priderex.duanhun.ui.im.friend.FriendListFragment;
import com.priderex.duanhun.ui.relation.RelationFragment;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class RoomMsgActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.view_indicator)
    MagicIndicator viewIndicator;

    /**
     * Tab titles; their order must match the fragment order in createFragments, because both are
     * handed to the same pager adapter by index.
     */
    private String[] titles = {"消息", "好友", "关注", "粉丝"};
    /**
     * Passed to the attention and relation fragments only; the friend list gets 0.
     */
    private int pageSize = 5;

    /**
     * Returns null as the Unit value, so the Unit-typed signature can be used from Kotlin-style
     * callbacks.
     */
    private Unit setCurrentPage(Integer page) {
        viewpager.setCurrentItem(page);
        return null;
    }

    private void onChatRoomEvent(RoomEvent onEvent) throws Exception {
        // The event's contents are ignored; any event that passes the filter closes the panel.
        finish();
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * Index 0 to 3 line up with titles: recent, friends, attention, relations.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RecentListFragment.newInstance(true));
        fragments.add(FriendListFragment.newInstance(false, 0));
        fragments.add(AttentionListFragment.newInstance(false, pageSize));
        fragments.add(RelationFragment.newInstance(false, pageSize));
        return fragments;
    }

    @SuppressLint("CheckResult")
    public void init() {
        // The pager must have its adapter before ViewPagerHelper.bind, so the indicator can follow
        // its pages.
        viewpager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), createFragments(), titles));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four tabs across the bar's width.
        commonNavigator.setAdjustMode(true);
        RoomTabAdapter adapter = new RoomTabAdapter(titles);
        adapter.setTextSize(16.0F);
        adapter.setNormalColor(Color.parseColor("#80ffffff"));
        // Tab taps go to RoomMsgActivityCallback, which is given this activity.
        adapter.setOnTabSelectedListener(new RoomMsgActivityCallback(this));
        commonNavigator.setAdapter(adapter);
        viewIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(viewIndicator, viewpager);
        // With four pages, at most three are ever offscreen, so a limit of 4 keeps every tab's
        // fragment alive.
        viewpager.setOffscreenPageLimit(4);
        // 收到该类房间事件时关闭页面
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> roomEvent.getEvent() == 2)
                .subscribe(roomEvent -> onChatRoomEvent(roomEvent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.root_view)
    public void onViewClicked() {
        finish();
    }

    /**
     * Public way to switch tabs by index; the index must be 0 to 3.
     */
    public Unit selectPage(Integer page) {
        setCurrentPage(page);
        return null;
    }
}
