/*
 * Shows the transfer record screen: onCreate inflates its layout and sets the title, and start
 * launches it from any Context with no extras.
 */
package com.priderex.duanhun.ui.wallet.translate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity

class GoldTranslateBillActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_translate_bill)

        initTitleBar("转赠记录")
    }

    companion object {
        fun start(cxt: Context) {
            cxt.startActivity(
                Intent(cxt, GoldTranslateBillActivity::class.java)
            )
        }
    }
}
