/*
 * Shows a static screen from the activity_user_block layout with a fixed title; it reads no extras
 * and keeps no state.
 */
package com.priderex.duanhun.user

import android.os.Bundle

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity

class UserBlockActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_block)
        initTitleBar("该账号违规操作")
    }

}
