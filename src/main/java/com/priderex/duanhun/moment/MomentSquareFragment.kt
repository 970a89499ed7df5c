package com.priderex.duanhun.moment

import android.arch.lifecycle.ViewModelProvider
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.priderex.duanhun.ui.tab.TabIndicatorAdapter
import com.priderex.duanhun.moment.follow.FollowMomentFragment
import com.priderex.duanhun.moment.msg.MomentHistoryMsgActivity
import com.priderex.duanhun.moment.newest.NewestMomentFragment
import com.priderex.duanhun.moment.publish.MomentPublishActivity
import com.priderex.duanhun.moment.push.PushMomentFragment
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.netease.nim.uikit.common.util.sys.ScreenUtil

class MomentSquareFragment : BaseLazyFragment() {
    private lateinit var imgMomentBell: ImageView
    private lateinit var viewPager: ViewPager
    private lateinit var momentIndicator: MagicIndicator
    private lateinit var imgPublish: ImageView
    private lateinit var tvRedPoint: TextView
    private lateinit var imgChatEntry: ImageView

    private var redPointCount = 0
    override fun getRootLayoutId(): Int = R.layout.fragment_moment_square
    override fun onFindViews() {
        imgMomentBell = mView.findViewById(R.id.img_moment_bell)
        imgChatEntry = mView.findViewById(R.id.img_chat_entry)
        viewPager = mView.findViewById(R.id.vp_moment)
        momentIndicator = mView.findViewById(R.id.indicator_moment)
        imgPublish = mView.findViewById(R.id.img_publish)
        tvRedPoint = mView.findViewById(R.id.tv_red_point)
    }

    override fun onLazyLoadData() {

    }

    /**
     * Created on first access, scoped to this fragment's viewModelStore, so it lives as long as
     * the fragment's store.
     */
    private val viewModel by lazy {
        ViewModelProvider(viewModelStore, fragmentViewModelFactory()
        ).get(MomentSquareViewModel::class.java)
    }

    /**
     * Tab titles are matched to pages by index, so this order must match the order fragments are
     * added in initiate.
     */
    private val titles = arrayListOf("关注", "推荐", "最新")

    override fun initiate() {
        val fragmentList = ArrayList<Fragment>()
        val attendAdapter = FollowMomentFragment.newInstance()
        fragmentList.add(attendAdapter)
        val recommentFragment = PushMomentFragment.newInstance()
        fragmentList.add(recommentFragment)
        val newestFragment = NewestMomentFragment.newInstance()
        fragmentList.add(newestFragment)
        val tabIndicatorAdapter = TabIndicatorAdapter(context, titles)

        tabIndicatorAdapter.setOnTabClickListener { it ->
            selectPage(it)
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.leftPadding = UIUtil.dip2px(context, 19.0)
        commonNavigator.setAdapter(tabIndicatorAdapter)
        commonNavigator.skimOver = true
        commonNavigator.isTitleAlignBottom = true
        commonNavigator.leftPadding = ScreenUtil.dip2px(10f)
        commonNavigator.rightPadding = ScreenUtil.dip2px(10f)
        momentIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(momentIndicator, viewPager)
        viewPager.adapter = MomentPagerAdapter(fragmentList, childFragmentManager)
        // A limit equal to the page count keeps every page's view alive, so switching tabs never
        // rebuilds any of the three pages.
        viewPager.offscreenPageLimit = fragmentList.size
        // Opens on index 2, the fragment matching titles[2].
        viewPager.currentItem = 2

        imgMomentBell.setOnClickListener(::onBellClick)
        imgChatEntry.setOnClickListener(::onPublicChatClick)
        imgPublish.setOnClickListener(::onPublishClick)
        tvRedPoint.setOnClickListener(::onRedPointClick)
        // Each emission means one new moment notification and raises the badge by one.
        viewModel.refreshLiveData.observe(this, ::onRedPointUpdate)
    }

    private fun selectPage(i: Int) {
        viewPager.currentItem = i
    }

    private fun onBellClick(view: View?) {
        openMessageHistory()
    }

    private fun onPublishClick(view: View?) {
        MomentPublishActivity.start(context!!)
    }

    private fun onPublicChatClick(view: View?) {
        PublicChatHallHomeActivity.start(context)
    }

    private fun onRedPointClick(view: View?) {
        openMessageHistory()
    }

    /**
     * The counter saturates at 99, so the badge text stays at most two digits. For example, 100
     * notifications still show "99".
     */
    private fun onRedPointUpdate(v: Void?) {
        redPointCount++
        if (redPointCount > 99) {
            redPointCount = 99
        }
        tvRedPoint.text = "$redPointCount"
        tvRedPoint.visibility = View.VISIBLE
    }

    /**
     * The bell and the badge both land here. Zeroing the count and hiding the badge before opening
     * means the next notification shows "1".
     */
    private fun openMessageHistory() {
        redPointCount = 0
        tvRedPoint.visibility = View.GONE
        MomentHistoryMsgActivity.start(requireContext())
    }


    /**
     * Returns the prebuilt instances in list order. Position i must line up with titles[i].
     */
    private class MomentPagerAdapter(
        private val fragments: ArrayList<Fragment>,
        manager: FragmentManager
    ) :
        FragmentPagerAdapter(manager) {
        override fun getCount(): Int = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
    }
}
