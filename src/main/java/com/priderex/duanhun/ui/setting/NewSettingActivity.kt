/*
 * Settings screen that shows the account's binding state (phone, login and payment passwords,
 * Alipay, bank card), the app version and the cache size, and sends each tapped row to its screen.
 * onCreate looks up the views, makes this activity the click listener for every row, fills the
 * labels from the cached login user, then asks the withdraw service whether a bank card is bound.
 * EventBus registration in onCreate and removal in onDestroy let UserInfo and RefreshInfo posts
 * redraw the labels on the main thread. The cache size is measured on an IO thread and written to
 * its label on the main thread.
 */
package com.priderex.duanhun.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.ui.im.avtivity.BlackListManageActivity
import com.priderex.duanhun.ui.login.BinderPhoneActivity
import com.priderex.duanhun.ui.user.AboutActivity
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity
import com.priderex.duanhun.ui.withdraw.BinderBankCardActivity
import com.priderex.duanhun.utils.CacheUtils
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_core.user.bean.UserInfo
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_core.withdraw.WithdrawModel
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo
import com.priderex.xchat_android_library.utils.config.BasicConfig

import io.reactivex.Single

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewSettingActivity : BaseActivity() {

    private lateinit var phoneItem: View
    private lateinit var payItem: View
    private lateinit var bankItem: View
    private lateinit var loginPasswordItem: View
    private lateinit var payPasswordItem: View
    private lateinit var blackListItem: View
    private lateinit var helpItem: View
    private lateinit var cashItem: View
    private lateinit var aboutItem: View
    private lateinit var deleteAccountItem: View
    private lateinit var logoutItem: View

    private lateinit var phoneNumberText: TextView
    private lateinit var loginPasswordText: TextView
    private lateinit var payPasswordText: TextView
    private lateinit var bindPayText: TextView
    private lateinit var bindBankText: TextView
    private lateinit var cacheText: TextView
    private lateinit var loadingBar: ProgressBar
    private lateinit var appVersionText: TextView

    private lateinit var labItem: View

    private lateinit var feedbackItem: View

    /**
     * Rebuilds the labels from the cached login user. If that user is null, the phone text becomes
     * null and each flag check fails its `== true` test, so the labels read "设置" or "未绑定". It runs
     * from onCreate and again on every UserInfo event.
     */
    @SuppressLint("CheckResult")
    private fun updateUserInfoViews() {
        val loginInfo = UserModel.get().cacheLoginUserInfo

        phoneNumberText.text = loginInfo?.phone

        if (UserModel.get().cacheLoginUserInfo?.isBindPasswd == true) {
            loginPasswordText.text = "修改"
        } else {
            loginPasswordText.text = "设置"
        }

        if (UserModel.get().cacheLoginUserInfo?.isBindPaymentPwd == true) {
            payPasswordText.text = "修改"
        } else {
            payPasswordText.text = "设置"
        }

        if (UserModel.get().cacheLoginUserInfo?.isBindAlipay == true) {
            bindPayText.text = "已绑定"
        } else {
            bindPayText.text = "未绑定"
        }

        // Fills the version string resource with the local version name, formatted in the device's
        // default locale.
        val versionTemplate = getString(R.string.about_version_name)
        appVersionText.text = String.format(Locale.getDefault(), versionTemplate, BasicConfig.getLocalVersionName(application))

        // Compute the cache size off the main thread, then show it
        Single.create<String> { emitter ->
            emitter.onSuccess(CacheUtils.getCacheSize(this@NewSettingActivity))
        }.compose(RxHelper.bindContext(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { size ->
                cacheText.text = size
            }
    }

    /**
     * A true value only changes the label and leaves the bank row's clickable, focusable and
     * enabled flags as they are. A false value also switches all three on, so the row accepts
     * taps.
     */
    private fun updateBankBindState(bound: Boolean) {
        if (bound) {
            bindBankText.text = "已绑定"
        } else {
            bindBankText.text = "未绑定"
            bankItem.isClickable = true
            bankItem.isFocusable = true
            bankItem.isEnabled = true
        }
    }

    /**
     * Looks up withdraw info for the current uid. bindToLifecycle ties the subscription to this
     * activity. onTerminateDetach drops the chain's references once it ends. Success passes
     * isBindBankCard to updateBankBindState, and failure shows the error message as a toast.
     */
    private fun loadWithdrawInfo() {
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().currentUid)
            .onTerminateDetach()
            .compose(bindToLifecycle())
            .subscribe { withdrawUserInfo, throwable ->
                if (throwable == null) {
                    updateBankBindState(withdrawUserInfo.isBindBankCard)
                } else {
                    toast(throwable.message)
                }
            }
    }

    /**
     * Dispatches by view id, and a null view falls to the empty else branch. The phone row opens
     * binding only while no phone is bound. Both password rows need a bound phone and pass 1
     * (login row) or 2 (payment row) to ModifyPwdActivity.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.cntphone -> {
                if (UserModel.get().cacheLoginUserInfo?.isBindPhone != true) {
                    BinderPhoneActivity.start(this, 0)
                }
            }
            R.id.cntpay -> {
                BinderAlipayActivity.start(this)
            }
            R.id.cntbank -> {
                BinderBankCardActivity.start(this)
            }
            R.id.loginpassword -> {
                if (UserModel.get().cacheLoginUserInfo?.isBindPhone == true) {
                    ModifyPwdActivity.start(this, 1)
                }
            }
            R.id.paypassword -> {
                if (UserModel.get().cacheLoginUserInfo?.isBindPhone == true) {
                    ModifyPwdActivity.start(this, 2)
                }
            }
            R.id.cntblcklist -> {
                BlackListManageActivity.start(this)
            }
            R.id.cnthelp -> {
                AppNavigator.openFaq(this)
            }
            // Swaps the size label for the progress bar while clearing. The callback resets the
            // label to "0K" and swaps the two views back.
            R.id.cntcash -> {
                loadingBar.visibility = View.VISIBLE
                cacheText.visibility = View.GONE
                CacheUtils.clearCache(this) {
                    toast("清除成功")
                    cacheText.text = "0K"
                    loadingBar.visibility = View.GONE
                    cacheText.visibility = View.VISIBLE
                }
            }
            R.id.cntabout -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.cnedelet -> {
                CommonWebViewActivity.start(context, UriProvider.getDelAccountURL())
            }
            // The logout result is not awaited, so finish() runs straight after subscribing,
            // whether or not logout succeeds.
            R.id.loginout -> {
                AuthModel.get().logout().subscribe()

                finish()
            }
            R.id.rly_lab -> {
                startActivity(Intent(this, LabActivity::class.java))
            }
            R.id.cnl_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            else -> {}
        }
    }

    /**
     * Every findViewById assignment must come before updateUserInfoViews and loadWithdrawInfo,
     * because both write to these lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_setting)
        EventBus.getDefault().register(this)

        initTitleBar("设置")

        phoneItem = findViewById(R.id.cntphone)
        payItem = findViewById(R.id.cntpay)
        bankItem = findViewById(R.id.cntbank)
        loginPasswordItem = findViewById(R.id.loginpassword)
        payPasswordItem = findViewById(R.id.paypassword)
        blackListItem = findViewById(R.id.cntblcklist)
        helpItem = findViewById(R.id.cnthelp)
        aboutItem = findViewById(R.id.cntabout)
        cashItem = findViewById(R.id.cntcash)
        deleteAccountItem = findViewById(R.id.cnedelet)
        logoutItem = findViewById(R.id.loginout)

        phoneNumberText = findViewById(R.id.phonenumber)
        loginPasswordText = findViewById(R.id.textloginpsw)
        payPasswordText = findViewById(R.id.texpaypsw)
        bindPayText = findViewById(R.id.bindpay)
        bindBankText = findViewById(R.id.bindBank)
        cacheText = findViewById(R.id.cache)
        loadingBar = findViewById(R.id.loading)
        appVersionText = findViewById(R.id.appVersion)

        labItem = findViewById(R.id.rly_lab)

        feedbackItem = findViewById(R.id.cnl_feedback)

        // Each row shares this activity as its listener, and onClick tells them apart by id.
        phoneItem.setOnClickListener(this)
        payItem.setOnClickListener(this)
        bankItem.setOnClickListener(this)
        loginPasswordItem.setOnClickListener(this)
        payPasswordItem.setOnClickListener(this)
        blackListItem.setOnClickListener(this)
        helpItem.setOnClickListener(this)
        cashItem.setOnClickListener(this)
        aboutItem.setOnClickListener(this)
        deleteAccountItem.setOnClickListener(this)
        logoutItem.setOnClickListener(this)
        labItem.setOnClickListener(this)
        feedbackItem.setOnClickListener(this)

        updateUserInfoViews()
        loadWithdrawInfo()
    }

    /**
     * Pairs with the register call in onCreate so the bus stops delivering to this activity once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event's payload is ignored, and every label is re-read from UserModel's cached login
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(info: UserInfo) {
        updateUserInfoViews()
    }

    /**
     * One event type serves two bindings: bindBank true marks the bank card bound, and any other
     * value marks Alipay bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAlipay(info: RefreshInfo) {
        if (info.bindBank) {
            updateBankBindState(true)
        } else {
            bindPayText.text = "已绑定"
        }
    }

    companion object
}
