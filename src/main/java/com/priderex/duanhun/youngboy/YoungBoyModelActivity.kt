/*
 * Entry screen for the young-user mode. One label opens the password screen and the other opens a
 * policy web page. The first label's text follows whether the cached login user has parent mode
 * on, and it is refreshed in onResume so that it updates after returning from the password screen.
 */
package com.priderex.duanhun.youngboy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.user.UserModel

class YoungBoyModelActivity : BaseActivity() {

    private lateinit var openOrClose: TextView
    private lateinit var plan: TextView

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, YoungBoyModelActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youngboy)

        openOrClose = findViewById(R.id.openorclose)
        plan = findViewById(R.id.plan)

        // An empty title is passed, so the title bar shows no text.
        initTitleBar("")

        openOrClose.setOnClickListener { openPwdPage(it) }
        plan.setOnClickListener { openPolicyPage(it) }

    }

    override fun onResume(){
        super.onResume()
        // When there is no cached user, the label offers to turn the mode on, the same as when
        // parent mode is off.
        val info = UserModel.get().cacheLoginUserInfo
        if (info != null) {
            if (info.isParentMode) {
                openOrClose.text = "关闭青少年模式"
            }else{
                openOrClose.text = "开启青少年模式"
            }
        }else{
            openOrClose.text = "开启青少年模式"
        }
    }

    /*打开密码页面*/
    private fun openPwdPage(view: View) {
        // Opens the password screen without telling it whether the mode is being turned on or off.
        val intent = Intent(this, YoungBoyPwdActivity::class.java)
        startActivity(intent)
    }

    /*打开政策页面*/
    private fun openPolicyPage(view: View) {
        // The policy address comes from UriProvider and is shown in the shared web view screen.
        CommonWebViewActivity.start(this, UriProvider.getYoungLimitPolicy())
    }
}
