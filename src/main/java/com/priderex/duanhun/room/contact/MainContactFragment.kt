/*
 * Shows two child fragment pages, the friend list and the attention list, switched by a tab strip
 * with a line indicator. initiate wires the tab adapter, navigator, pager and indicator together,
 * using the views that onFindViews has already found. Clicking a tab sets the pager's current
 * page, and ViewPagerHelper keeps the indicator in step when the user swipes between pages.
 */
package com.priderex.duanhun.room.contact

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.ui.tab.TabFragmentAdapter
import com.priderex.duanhun.home.fragment.AttentionListFragment
import com.priderex.duanhun.ui.im.friend.FriendListFragment
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.netease.nim.uikit.common.util.sys.ScreenUtil

class MainContactFragment : BaseLazyFragment() {
    companion object {
    }

    private lateinit var indicatorAdapter: ContactIndicatorAdapter
    private lateinit var mViewPager: ViewPager
    private lateinit var mIndicator: MagicIndicator

    override fun getRootLayoutId(): Int {
        return R.layout.layout_main_contact_fragment
    }

    /**
     * Kept as a property so one lambda is handed to the tab adapter; it reads mViewPager only when
     * a tab is clicked, after onFindViews has assigned it.
     */
    private val _selectItemBlock: (Int) -> Unit = { mViewPager.currentItem = it }

    override fun onLazyLoadData() {

    }

    override fun initiate() {
        val tabs = arrayOf("好友", "关注")
        val navigator = CommonNavigator(context)
        indicatorAdapter = ContactIndicatorAdapter(tabs)
        indicatorAdapter.setOnTabClickListener(_selectItemBlock)
        navigator.setSkimOver(true)
        navigator.setTitleAlignBottom(true)
        navigator.setLeftPadding(ScreenUtil.dip2px(10F))
        navigator.setRightPadding(ScreenUtil.dip2px(10F))
        navigator.setAdapter(indicatorAdapter)
        mIndicator.setNavigator(navigator)
        // The order here must match the tabs array: page 0 goes with the first title and page 1
        // with the second.
        val list = ArrayList<Fragment>()
        list.add(FriendListFragment.newInstance(false, 0))
        list.add(AttentionListFragment.newInstance(false, 0))
        mViewPager.adapter =
            TabFragmentAdapter(childFragmentManager, list)
        // Setting the offscreen limit to the page count keeps both child fragments alive while the
        // user switches between them.
        mViewPager.offscreenPageLimit = list.size
        mViewPager.currentItem = 0
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    override fun onFindViews() {
        mIndicator = mView.findViewById(R.id.mi_contact_indicator)
        mViewPager = mView.findViewById(R.id.view_pager)
    }

}
