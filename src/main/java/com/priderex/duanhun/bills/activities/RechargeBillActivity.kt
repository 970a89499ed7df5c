/*
 * Shows a bill screen with two pages under a two-tab strip: BillExpendFragment first and
 * RechargeBillFragment second. onCreate wires tab clicks to the pager and binds the indicator to
 * pager scrolling, and the nested adapter supplies the fragments on demand.
 */
package com.priderex.duanhun.bills.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.bills.fragment.BillExpendFragment
import com.priderex.duanhun.bills.fragment.RechargeBillFragment
import com.priderex.duanhun.room.widget.RoomTabAdapter
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper

/**
* 充值账单明细
*/

class RechargeBillActivity : BaseActivity() {

    private lateinit var viewpager: ViewPager
    private lateinit var viewindicator: MagicIndicator

    companion object {
        /**
         * Opens the screen with no extras, since onCreate needs nothing else to build it.
         */
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, RechargeBillActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("金币账单明细")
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

        // A limit of 3 exceeds the two pages, so both stay alive while the user switches between
        // them.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = RechargeBillPagerAdapter(supportFragmentManager)
        // Always opens on the BillExpendFragment page, matching the first tab title.
        viewpager.currentItem = 0
    }

    class RechargeBillPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
            // Any position other than 0 gives the RechargeBillFragment, and a getCount of 2 limits
            // positions to 0 and 1.
            return if (position == 0) BillExpendFragment.newInstance() else RechargeBillFragment.newInstance()
        }

        override fun getCount(): Int {
            return 2
        }

    }

}
