/*
 * Shows two swipeable bill pages under a two-tab strip, built in onCreate. A tab click moves the
 * pager, and ViewPagerHelper.bind moves the indicator as the pager scrolls. The nested adapter
 * creates each page's fragment when the pager asks for it.
 */
package com.priderex.duanhun.bills.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.bills.fragment.IncomeBillFragment
import com.priderex.duanhun.bills.fragment.WithdrawBillFragment
import com.priderex.duanhun.room.widget.RoomTabAdapter
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper

/**
 * 提现 消耗和获得
 */
class BillWidthDrawIncomeActivity : BaseActivity() {

    private lateinit var viewpager: ViewPager
    private lateinit var viewindicator: MagicIndicator

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares its layout with the recharge bill screen, which uses the same viewpager and
        // viewindicator ids.
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("水晶账单记录")
        viewpager = findViewById(R.id.viewpager)
        viewindicator = findViewById(R.id.viewindicator)

        val titles = arrayOf("消耗", "获得")
        val commonNavigator = CommonNavigator(context)
        val roomTabAdapter = RoomTabAdapter(titles)
        roomTabAdapter.setOnTabSelectedListener {
            viewpager.currentItem = it
        }
        commonNavigator.adapter = roomTabAdapter
        viewindicator.navigator = commonNavigator
        ViewPagerHelper.bind(viewindicator, viewpager)

        // With only two pages, a limit of 3 keeps both pages alive, so switching tabs never
        // rebuilds one.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = BillWidthDrawIncomePagerAdapter(supportFragmentManager)
        viewpager.currentItem = 0
    }

    class BillWidthDrawIncomePagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
            // Position 0 gives the withdraw list and every other position the income list; a new
            // fragment is made only when the adapter finds none attached for that position.
            return if (position == 0) WithdrawBillFragment.Factory.newInstance() else IncomeBillFragment.newInstance()
        }

        override fun getCount(): Int {
            return 2
        }

    }

}
