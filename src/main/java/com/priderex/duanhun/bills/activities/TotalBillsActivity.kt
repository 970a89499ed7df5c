/*
 * Hosts four bill fragments in a ViewPager under a tab indicator that is linked both ways: a tab
 * click sets the pager's current item, and ViewPagerHelper ties page changes back to the
 * indicator. The tab titles and the adapter's position mapping share one order, so changing one
 * needs the other changed too.
 */
package com.priderex.duanhun.bills.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.bills.fragment.BillExpendFragment
import com.priderex.duanhun.bills.fragment.IncomeBillFragment
import com.priderex.duanhun.bills.fragment.RechargeBillFragment
import com.priderex.duanhun.bills.fragment.WithdrawBillFragment
import com.priderex.duanhun.room.widget.RoomTabAdapter
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 账单明细: 充值, 消耗, 收入 and 提现 bills, one tab each.
 */
class TotalBillsActivity : BaseActivity() {

    private lateinit var viewpager: ViewPager
    private lateinit var viewindicator: MagicIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("账单明细")
        viewpager = findViewById(R.id.viewpager)
        viewindicator = findViewById(R.id.viewindicator)

        // The order must match the positions in getItem, and their count matches getCount's 4.
        val titles = arrayOf("充值", "消耗", "收入", "提现")
        val commonNavigator = CommonNavigator(context)
        val roomTabAdapter = RoomTabAdapter(titles)
        // it is the tapped tab's index, used directly as the page index.
        roomTabAdapter.setOnTabSelectedListener {
            viewpager.currentItem = it
        }
        commonNavigator.adapter = roomTabAdapter
        viewindicator.navigator = commonNavigator
        ViewPagerHelper.bind(viewindicator, viewpager)

        // A limit equal to the page count keeps each page's fragment alive once created, so
        // switching tabs does not rebuild pages.
        viewpager.offscreenPageLimit = titles.size
        viewpager.adapter = TotalBillsPagerAdapter(supportFragmentManager)
        viewpager.currentItem = 0
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for a
     * position, so each newInstance normally runs once per page.
     */
    class TotalBillsPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

        /**
         * The order matches the titles: recharges, spending, income, withdrawals.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> RechargeBillFragment.newInstance()
                1 -> BillExpendFragment.newInstance()
                2 -> IncomeBillFragment.newInstance()
                else -> WithdrawBillFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return 4
        }
    }
}
