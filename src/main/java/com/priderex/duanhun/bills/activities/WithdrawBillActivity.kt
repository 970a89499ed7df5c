/*
 * Hosts a single withdraw-record fragment in the shared bill layout and is opened through start.
 */
package com.priderex.duanhun.bills.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.bills.fragment.WithdrawBillFragment

class WithdrawBillActivity : BaseActivity() {

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, WithdrawBillActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("提现记录")
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding again would stack a second copy; commitAllowingStateLoss
        // avoids an exception if state was already saved.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.fragmentcontainer,
            WithdrawBillFragment.Factory.newInstance(),
            WithdrawBillFragment::class.java.simpleName
        ).commitAllowingStateLoss()
    }


}
