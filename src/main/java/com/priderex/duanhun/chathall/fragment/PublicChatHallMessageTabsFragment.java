/*
 * Hosts two tabs of chat-hall messages, a mentions tab and a sent tab, in a ViewPager with a tab
 * strip above it. initiate fills the fragment list, builds the tab adapter and navigator, binds
 * the indicator to the pager, and then sets the pager adapter. Tab clicks come back through
 * onTabSelected, which moves the pager. ViewPagerHelper keeps the indicator in step with swipes.
 */
package com.priderex.duanhun.chathall.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.IndicatorPagerBinding2;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.decoration.view.car.CarTabAdapter;
import com.priderex.duanhun.public_chat_hall.adapter.FragmentPagerListAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@TypeId(R.layout.fragment_public_chat_hall_my_mesage)
public class PublicChatHallMessageTabsFragment extends BaseBindingFragment<IndicatorPagerBinding2> implements CarTabAdapter.OnTabClickListener {
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerListAdapter pagerAdapter;

    public static PublicChatHallMessageTabsFragment newInstance() {
        return new PublicChatHallMessageTabsFragment();
    }

    @Override
    public void initiate() {
        // The order of adds fixes the pager positions: 0 is the mentions tab and 1 is the sent
        // tab. This matches the order of tabInfos below, because onTabSelected passes the clicked
        // index straight to the pager.
        fragments.add(PublicChatHallMyMessageFragment.newMentionsTab());
        fragments.add(PublicChatHallMyMessageFragment.newSentTab());
        List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(1, "@我的"));
        tabInfos.add(new TabInfo(2, "我发出的"));
        // Tab spacing is given in dp and converted to pixels. The indicator and the unselected
        // text share one color.
        CarTabAdapter tabAdapter = new CarTabAdapter(mContext, tabInfos, ScreenUtil.dip2px(15.0F));
        tabAdapter.setIndicatorColor(Color.parseColor("#878498"));
        tabAdapter.setSelectedColor(Color.parseColor("#F8D583"));
        tabAdapter.setNormalColor(Color.parseColor("#878498"));
        tabAdapter.setRoundRadius(2.0F);
        tabAdapter.setLineHeight(4.0F);
        tabAdapter.setLineWidth(17.0F);
        tabAdapter.setTextSize(15.0F);
        tabAdapter.setOnTabClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        commonNavigator.setEnableIndicator(false);
        mBinding.indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new FragmentPagerListAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onTabSelected(int index) {
        // The index is the tab's position in tabInfos, not its TabInfo id, so tab 0 shows fragment
        // 0.
        mBinding.viewPager.setCurrentItem(index);
    }
}
