/*
 * Shows a lazily loaded page of room tabs with a search button and a create-room button. initiate
 * looks up the indicator and pager views, gets the view model and wires the listeners, so it must
 * run before onLazyLoadData, which uses those lateinit fields. showTabs reads the tab list from
 * HomeModel, builds one MainTabEntertainmentFragment and one title per tab, and puts them into a
 * TabPagerAdapter and a CommonNavigator. ViewPagerHelper.bind and selectPage keep the indicator
 * and the pager on the same page, whether the user swipes or taps a tab.
 */
package com.priderex.duanhun.room.entertainment

import android.arch.lifecycle.ViewModelProvider
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.minebex.xinyue.R
import com.priderex.duanhun.avroom.activity.AVRoomActivity
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.ui.search.SearchActivity
import com.priderex.duanhun.ui.tab.TabIndicatorAdapter
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil
import com.priderex.duanhun.viewmodel.RoomHelper
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.priderex.xchat_android_core.home.HomeModel
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.tencent.mars.xlog.Log

class EntertainmentRoomFragment : BaseLazyFragment() {

    private lateinit var entertainmentIndicator: MagicIndicator
    private lateinit var mViewPager: ViewPager
    private lateinit var viewModel: EntertainmentRoomViewModel


    override fun getRootLayoutId(): Int {
        return R.layout.layout_entertainment_room_fragment
    }

    override fun initiate() {
        entertainmentIndicator = mView.findViewById(R.id.indicator_entertainment)
        mViewPager = mView.findViewById(R.id.vp_room)
        viewModel = ViewModelProvider(viewModelStore, fragmentViewModelFactory())
            .get(EntertainmentRoomViewModel::class.java)
        bindListeners()
    }

    private fun bindListeners() {
        // The observer is bound to this fragment's lifecycle, so it stops receiving updates when
        // the fragment is destroyed.
        viewModel.errorData.observe(this) {
            this.onPairChanged(it)
        }
        mView.findViewById<View>(R.id.img_search)
            .setOnClickListener { openSearch(it) }
        mView.findViewById<View>(R.id.img_add)
            .setOnClickListener { showRoomDialog(it) }
    }

    // The observed pair is currently not handled.
    private fun onPairChanged(it: Pair<*, *>?) {
    }

    private fun openSearch(view: View) {
        SearchActivity.start(mContext)
    }


    private fun showRoomDialog(view: View) {
        // When RoomHelper reports a uid, the room activity opens for that uid.
        // this@EntertainmentRoomFragment is needed because plain this inside the object expression
        // refers to the listener.
        RoomHelper.createRoom(mContext, dialogManager, object : RoomHelper.OnUidListener {
            override fun onUidReceived(uid: Long) {
                AVRoomActivity.launchWithUid(this@EntertainmentRoomFragment.mContext, uid)
            }
        })
    }

    override fun onLazyLoadData() {
        showTabs()
    }


    private fun showTabs() {
        val newTabInfoList = HomeModel.get().getmTabInfoList()
        // With a null or empty list, the method logs and returns early, so the pager gets no
        // adapter and the indicator gets no navigator.
        if (newTabInfoList.isNullOrEmpty()) {
            Log.e(TAG, "showTabs is null or empty")
            return
        }

        Log.i(TAG, "showTabs list : $newTabInfoList")
        val titleList=  ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        // Fragments and titles are filled in step, so position i refers to the same tab in both
        // lists. For example, the third tab gets index 2.
        for ((index,tabInfo) in newTabInfoList.withIndex()) {
            fragments.add(MainTabEntertainmentFragment.newInstance(tabInfo.id,index))
            titleList.add(tabInfo.name)
        }

        val mMagicIndicatorAdapter =
            TabIndicatorAdapter(context, titleList)

        mMagicIndicatorAdapter.setOnTabClickListener { index -> selectPage(index) }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.leftPadding = UIUtil.dip2px(context, 19.0)
        commonNavigator.adapter = mMagicIndicatorAdapter
        commonNavigator.isSkimOver = true
        commonNavigator.setTitleAlignBottom(true)
        // This replaces the 19dp left padding set above, so both sides end up with 10dp.
        commonNavigator.leftPadding = ScreenUtil.dip2px(10f)

        commonNavigator.rightPadding = ScreenUtil.dip2px(10f)
        entertainmentIndicator.navigator = commonNavigator
        // Binding makes pager swipes move the indicator. Tab taps reach the pager through
        // selectPage.
        ViewPagerHelper.bind(entertainmentIndicator, mViewPager)
        mViewPager.adapter = TabPagerAdapter(fragments, childFragmentManager)
        // With the limit equal to the tab count, every tab fragment stays alive once created. With
        // 5 tabs, the limit is 5.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.currentItem = 0
    }

    private fun selectPage(index: Int) {
        mViewPager.currentItem = index
    }

    /**
     * Serves the prebuilt fragment list through the child fragment manager, in tab order.
     */
    class TabPagerAdapter(
        private val mFragments: ArrayList<Fragment>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            // An index outside the list throws IndexOutOfBoundsException. getCount keeps the pager
            // within range.
            return mFragments[i]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    companion object {

        private const val TAG = "EntertainmentRoomFragment"

    }
}
