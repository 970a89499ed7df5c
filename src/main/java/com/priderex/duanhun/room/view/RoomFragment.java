/*
 * Room tab screen that shows four titled pages in a ViewPager under a MagicIndicator, with a
 * search button and an add button. onFindViews builds the tabs and onSetListener wires both
 * buttons, so both rely on the @BindView fields already being bound. Tab taps move the pager. The
 * add button starts the create-room flow, whose resulting id opens AVRoomActivity, and the search
 * button opens SearchActivity.
 */
package com.priderex.duanhun.room.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.tab.TabFragmentAdapter;
import com.priderex.duanhun.ui.tab.TabIndicatorAdapter;
import com.priderex.duanhun.viewmodel.RoomHelper;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.room.actcenter.ActCenterFragment;
import com.priderex.duanhun.room.contact.MainContactFragment;
import com.priderex.duanhun.room.presenter.RoomPresenter;
import com.priderex.duanhun.room.recommend.RecommendRoomFragment;
import com.priderex.duanhun.room.show.NewRoomFragment;
import com.priderex.duanhun.ui.search.SearchActivity;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(RoomPresenter.class)
public class RoomFragment extends BaseMvpFragment implements MvpView,
        TabIndicatorAdapter.OnTabClickListener, View.OnClickListener {

    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;
    @BindView(R.id.img_add)
    ImageView imgAddButton;
    @BindView(R.id.img_search)
    View searchView;
    /**
     * Kept as fields after initTabs; titleAdapter feeds the indicator and pagerAdapter feeds the
     * pager.
     */
    private TabIndicatorAdapter titleAdapter;
    private TabFragmentAdapter pagerAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    public void onFindViews() {
        initTabs();
    }


    @Override
    public void onSetListener() {
        searchView.setOnClickListener(this);
        imgAddButton.setOnClickListener(this);
    }

    @Override
    public void initiate() {

    }


    private void showRoomDialog(){
        // enterRoom is passed as the callback, so the room id delivered by createRoom goes
        // straight to AVRoomActivity.
        RoomHelper.Companion.createRoom(mContext, getDialogManager(), this::enterRoom);
    }

    private void initTabs() {
        // Titles and fragments are matched by index, so adding a page means adding to both lists
        // at the same position.
        List<String> titleList = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("扩列");
        titleList.add("活动中心");
        titleList.add("联系人");

        List<Fragment> list = new ArrayList<>();
        list.add(new RecommendRoomFragment());
        list.add(new NewRoomFragment());
        list.add(new ActCenterFragment());
        list.add(new MainContactFragment());

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        titleAdapter = new TabIndicatorAdapter(getContext(), titleList);
        titleAdapter.setOnTabClickListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        // dip2px converts 10 dp to pixels for the current screen density.
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10));
        commonNavigator.setAdapter(titleAdapter);
        mIndicator.setNavigator(commonNavigator);

        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(pagerAdapter);
        // With a limit of 4, equal to the page count, every page stays alive once created instead
        // of being destroyed when off screen.
        mViewPager.setOffscreenPageLimit(list.size());
        // Links the indicator to pager scrolling, so swipes also move the highlighted tab.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
    }




    @Override
    public void onTabClick(int position) {
        // Tab taps only move the pager; the indicator follows through the binding made in
        // initTabs.
        mViewPager.setCurrentItem(position);
    }

    public void enterRoom(long roomId) {
        // getActivity() is used as the context, so this should only be called while the fragment
        // is attached.
        AVRoomActivity.launchWithUid(getActivity(), roomId);
    }

    @Override
    public void onClick(View v) {
        // Views with other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_search:
                SearchActivity.start(mContext);
                break;
            case R.id.img_add:
                showRoomDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
