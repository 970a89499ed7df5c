/*
 * Shows rooms as tabbed pages. initView builds tabList, passes the tab names to a MagicIndicator
 * navigator and the same list to RoomSubPagerAdapter, binds the indicator to the ViewPager, then
 * selects the tab named by the "page_type" intent extra. tabList is shared by the indicator, the
 * pager and the saved state. It comes from HomeModel, or from the default list when that is empty;
 * the check-version list replaces it when BasicConfig reports isCheck, and otherwise a hot tab is
 * put in front. Tab taps and swipes both move the ViewPager, which ViewPagerHelper keeps in step
 * with the indicator.
 */
package com.priderex.duanhun.room.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.room.adapter.RoomSubPagerAdapter;
import com.priderex.duanhun.room.presenter.RoomSubPresenter;
import com.priderex.duanhun.ui.tab.TabIndicatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomSubPresenter.class)
public class RoomSubActivity extends BaseMvpActivity implements BaseView, TabIndicatorAdapter.OnTabClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.mi_room_sub_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_room_list)
    ViewPager mVpRoomList;

    private ArrayList<TabInfo> tabList;
    /**
     * Index of the page selected at start; initView sets it from the intent.
     */
    private int currentIndex;

    public RoomSubActivity(){
        currentIndex = 0;
    }

    /**
     * Linear search for an exact name match that returns 0, the first tab, when nothing matches. A
     * null tagName, such as an intent without "page_type", never matches and so also gives 0.
     */
    private int findTabIndex(String tagName,List<TabInfo> tabs){
        for (int i=0;i<tabs.size();i++){
            TabInfo tab = tabs.get(i);
            if (tab.getName().equals(tagName)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps list order, so indicator entry i and pager page i refer to the same TabInfo.
     */
    private List<String> getTabNames(List<TabInfo> allTabInfoList) {
        List<String> result = new ArrayList<>();
        for (TabInfo info : allTabInfoList) {
            result.add(info.getName());
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_sub);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mIvBack.setOnClickListener(this::onBackClick);
        tabList = HomeModel.get().getmTabInfoList();
        // Falls back to the default list when the model's list is null or empty.
        if (CollectionUtils.isEmpty(tabList)) {
            tabList = TabInfo.getMsTabDefaultList();
        }
        final String hotTabName = getString(R.string.hot);
        // Check mode replaces the list completely and skips the hot-tab insert.
        if (BasicConfig.INSTANCE.isCheck()){
            tabList = TabInfo.getTabCheckVersion();
        } else if (tabList.size()>0&&!tabList.get(0).getName().equals(hotTabName)){
            TabInfo hotTab = new TabInfo(-1,hotTabName,"https://img.example/remen_tag_icon.png");
            tabList.add(0,hotTab);
        }
        CommonNavigator mCommonNavigator = new CommonNavigator(context);
        TabIndicatorAdapter commonNavigatorAdapter = new TabIndicatorAdapter(context, getTabNames(tabList));
        commonNavigatorAdapter.setOnTabClickListener(this);
        mCommonNavigator.setAdapter(commonNavigatorAdapter);
        mIndicator.setNavigator(mCommonNavigator);
        mVpRoomList.setAdapter(new RoomSubPagerAdapter(getSupportFragmentManager(), tabList));
        // The offscreen limit equals the tab count, so every page stays alive; for example, 6 tabs
        // retain up to 6 pages on each side.
        mVpRoomList.setOffscreenPageLimit(tabList.size());
        ViewPagerHelper.bind(mIndicator, mVpRoomList);
        // currentIndex falls back to 0 when there is no intent.
        if(getIntent()!=null){
            String tagName = getIntent().getStringExtra("page_type");
            currentIndex = findTabIndex(tagName,tabList);
        } else{
            currentIndex = 0;
        }
        Log.e("test","index = "+currentIndex);
        mVpRoomList.setCurrentItem(currentIndex);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTabClick(int position) {
        mVpRoomList.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list only when it has entries; putParcelableArrayList requires TabInfo to be
        // Parcelable.
        if (!CollectionUtils.isEmpty(tabList)) {
            outState.putParcelableArrayList("main_tab_list", tabList);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            tabList = savedInstanceState.getParcelableArrayList("main_tab_list");
        }
    }
}
