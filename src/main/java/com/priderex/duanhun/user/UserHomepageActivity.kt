/*
 * Hosts a profile fragment for the user whose id arrives in the TARGET_UID extra, and restyles the
 * system bars each time the screen starts.
 */
package com.priderex.duanhun.user

import android.os.Bundle

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.home.fragment.UserProfileFragment
import com.gyf.immersionbar.ImmersionBar

/**
 * 个人主页
 *
 * UI: activity_new_user_homepage
 */
class UserHomepageActivity : BaseActivity() {

    private var targetUid: Long = 0
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_homepage)
        // A missing extra yields 0, which is passed on to the fragment unchanged.
        targetUid = intent.getLongExtra("TARGET_UID", 0)
        val fragment = UserProfileFragment.newInstance(this.targetUid, false)
        // The fragment is committed at once, so it is attached before onCreate returns, and the
        // commit goes ahead even after state has been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container, fragment)
            .commitNowAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the light status-bar text and black navigation bar are applied
        // again after coming back from other screens.
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.black)
            .init()
    }
}
