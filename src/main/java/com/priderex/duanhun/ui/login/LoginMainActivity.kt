/*
 * Login screen that offers WeChat, QQ, account-ID and one-key login, and closes itself once a
 * login succeeds. At creation the one-key SDK is themed and its auth page requested. Its callbacks
 * hand a token to oneKeyLogin2, which reuses the same token when a multi-account error lets the
 * user pick an id. Each login result ends the same way: the wait or loading dialog is dismissed,
 * then the activity either finishes or calls handleLoginError. A LoginEvent from EventBus also
 * closes the screen, so registering in onCreate must stay paired with unregistering and disposing
 * in onDestroy.
 */
package com.priderex.duanhun.ui.login

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.ui.login.userlogin.UserLoginActivity
import com.priderex.duanhun.ui.setting.LabActivity
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.Env
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.auth.event.LoginEvent
import com.priderex.xchat_android_core.auth.exception.BanAccountException
import com.priderex.xchat_android_core.auth.exception.MultiAccountException
import com.priderex.xchat_android_core.home.HomeModel
import com.priderex.xchat_android_library.utils.EmptyUtils
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LoginMainActivity : BaseActivity() {

    /**
     * Last token from the one-key callback, empty until one arrives. handleLoginError sends it
     * along with the chosen uid when several accounts match.
     */
    private var token: String = ""
    private val disposables = CompositeDisposable()
    /**
     * Time of the last accepted tap on the one-key button, used by the 2000 ms debounce in
     * onClick.
     */
    private var lastClickTime: Long = 0L
    private val TAG = "LoginMainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_main)
        EventBus.getDefault().register(this)
        initViews()
        initData()
        // false: a failing status from this early request only dismisses the wait dialog and never
        // redirects to phone login.
        requestOpenLoginAuth(false)
    }

    private fun initViews() {
        imgWechat = findViewById(R.id.iv_wechat_login)
        imgQQ = findViewById(R.id.iv_qq_login)
        imgId = findViewById(R.id.iv_login_id)
        tvLogin = findViewById(R.id.stv_login)
        imgAgreement = findViewById(R.id.img_agreement)

        // Long-pressing the background opens the lab screen, but this is wired only in real-debug
        // environments.
        if (Env.isRealDebug()) {
            findViewById<View>(R.id.iv_login_bg).setOnLongClickListener {
                startActivity(Intent(this, LabActivity::class.java))
                true
            }
        }

        imgWechat.setOnClickListener {
            onWechatLoginClick(it)
        }

        imgQQ.setOnClickListener {
            onQqLoginClick(it)
        }

        initClickListener()
    }

    /**
     * These views send their clicks to onClick through the activity itself as listener, while
     * WeChat and QQ use lambdas.
     */
    private fun initClickListener() {
        imgId.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        imgAgreement.setOnClickListener(this)
        findViewById<View>(R.id.tv_agreement3).setOnClickListener(this)
        findViewById<View>(R.id.tv_agreement4).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_login_id -> {
                UserLoginActivity.start(this)
            }
            R.id.stv_login -> {
                val currentTime = System.currentTimeMillis()
                //防抖动
                if (currentTime - lastClickTime > 2000) {
                    getDialogManager().showDefaultLoading(this)
                    requestOpenLoginAuth(true)
                    lastClickTime = currentTime
                }
            }
            R.id.tv_agreement3 -> run {
                CommonWebViewActivity.start(this, UriProvider.getUserAgreement())
            }
            R.id.tv_agreement4 -> run {
                CommonWebViewActivity.start(this, UriProvider.getPrivacyPolicy())
            }
        }
    }

    private fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        EventBus.getDefault().unregister(this)
    }

    private lateinit var imgWechat: ImageView
    private lateinit var imgQQ: ImageView
    private lateinit var imgId: ImageView
    private lateinit var tvLogin: TextView

    private lateinit var imgAgreement: CheckableImageView

    /**
     * Does nothing until the agreement box is checked. The wait dialog is dismissed on either
     * outcome, and the request is bound to DESTROY, so its callbacks stop once the activity is
     * destroyed.
     */
    private fun onWechatLoginClick(view: View) {
        if (!checkAgreement()) {
            return
        }
        getDialogManager().showWaitDialog(this, "请稍后")
        AuthModel.get().wxLogin()
            .compose(bindUntilEvent<String>(ActivityEvent.DESTROY))
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(uid: String) {
                    getDialogManager().dismissWaitDialog()
                    finish()
                }

                override fun onError(e: Throwable) {
                    getDialogManager().dismissWaitDialog()
                    handleLoginError(e)
                }
            })
    }

    /**
     * Same flow as onWechatLoginClick, but with the QQ login call.
     */
    private fun onQqLoginClick(view: View) {
        if (!checkAgreement()) {
            return
        }
        getDialogManager().showWaitDialog(this, "请稍后")
        AuthModel.get().qqLogin()
            .compose(bindUntilEvent<String>(ActivityEvent.DESTROY))
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(uid: String) {
                    getDialogManager().dismissWaitDialog()
                    finish()
                }

                override fun onError(e: Throwable) {
                    getDialogManager().dismissWaitDialog()
                    handleLoginError(e)
                }
            })
    }

    /**
     * 检查用户协议是否已勾选
     */
    private fun checkAgreement(): Boolean {
        // Only the WeChat and QQ paths call this; the ID and one-key buttons in onClick do not.
        if (!imgAgreement.isChecked) {
            toast("请勾选《用户协议》《隐私政策》才能使用", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
        return true
    }

    /**
     * The checks run in order. A multi-account error opens a picker. A ban shows a confirm dialog,
     * with fallback text when the message is empty. Only after these is connectivity checked,
     * before the raw error message is shown.
     */
    private fun handleLoginError(throwable: Throwable) {
        if (throwable is MultiAccountException) {
            val list = throwable.list
            //弹框供选择
            val dialog = AccountSelectDialog()
            dialog.setAccounts(list)
            dialog.setOnAccountSelected {
                val uid = it.id
                // Retries one-key login with the stored token and the picked id as openid. token
                // is assigned only in the one-key callback, so after a WeChat or QQ error it may
                // still be empty.
                oneKeyLogin2(token, "$uid")
            }
            dialog.show(supportFragmentManager, "MultiAccountSelectDialog")
        } else if (throwable is BanAccountException) {
            var message = throwable.message
            if (EmptyUtils.isEmpty(message)) {
                message = "账号异常被封\n 请联系官方客服"
            }
            getDialogManager().showConfirmDialog("您被封号了", message, "确定", "取消", null)
        } else if (!NetworkUtil.isNetAvailable(this)) {
            toast("当前网络不可用，请检查网络", Toast.LENGTH_SHORT, Gravity.CENTER)
        } else {
            toast(throwable.message, Toast.LENGTH_SHORT, Gravity.CENTER)
        }
    }

    /**
     * Runs on the main thread. It starts a main tab data fetch whose result is ignored apart from
     * logging errors, then closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        Log.i("LoginMainActivity", "LoginEvent~~")

        HomeModel.get().mainTabData
            .subscribe({ }, { Log.e(TAG, "mainTabData err: " + it.message) })
        getDialogManager().dismissWaitDialog()
        finish()
    }

    companion object {
        fun start(context: Context) {
            Log.i("LoginMainActivity", "start LoginMainActivity")
            context.startActivity(Intent(context, LoginMainActivity::class.java))
        }
    }

    /**
     * 监听手机返回
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back moves the whole task to the background instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * isOneKeyLogin tells the request made at creation apart from a user tap. Only a failing tap
     * opens PhoneLoginActivity, with a toast shown just for code 1023. Both callbacks treat code
     * 1000 as success.
     */
    private fun requestOpenLoginAuth(isOneKeyLogin: Boolean) {
        initOneKeySdk()
        OneKeyLoginManager.getInstance().openLoginAuth(
            true,
            { code, result ->
                Log.i(TAG, "getOpenLoginAuthStatus code: $code, result: $result")
                getDialogManager().dismissWaitDialog()
                if (code != 1000) {
                    var msg: String
                    try {
                        // The failure text is built from innerDesc in the JSON result, for example
                        // 一键登录失败 followed by a comma and innerDesc. If result is not valid JSON,
                        // the numeric code is appended instead.
                        val jsonObject = JSONObject(result)
                        val innerCode = jsonObject.optInt("innerCode")
                        val innerDesc = jsonObject.optString("innerDesc", "")
                        val message = jsonObject.optString("message", "")
                        msg = "一键登录失败"
                        msg += "," + innerDesc
                    } catch (e: Exception) {
                        Log.e(TAG, "getOpenLoginAuthStatus fail parse err")
                        msg = "一键登录失败"
                        msg += ",$code"
                    }
                    if (isOneKeyLogin) {
                        if (code == 1023) {
                            toast(msg, Toast.LENGTH_SHORT, Gravity.CENTER)
                        }
                        PhoneLoginActivity.start(this)
                    }
                }
            },
            { code, result ->
                Log.i(TAG, "getOneKeyLoginStatus code: $code, result: $result")
                // Only a 1000 code with a non-empty result is parsed. A missing token key gives an
                // empty token, which is still sent to oneKeyLogin2, while a parse failure is only
                // logged.
                if (code == 1000 && !EmptyUtils.isEmpty(result)) {
                    try {
                        token = JSONObject(result).optString("token", "")
                        oneKeyLogin2(token, "")
                    } catch (e: Exception) {
                        Log.e(TAG, "login fail parse json err: " + e.message)
                    }
                } else {
                    toast("登录失败", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
            })
    }

    private fun initOneKeySdk() {
        // Applies the login page theme before each auth request, because requestOpenLoginAuth
        // calls this first.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginConfigFactory.createLoginPageConfig(applicationContext), null)
    }

    /**
     * 一键登录
     */
    private fun oneKeyLogin2(token: String, openid: String) {
        // The subscription is held in disposables and also bound to DESTROY. onTerminateDetach
        // drops the references to the callbacks once the call ends.
        disposables.add(
            AuthModel.get().oneKeyLogin(token, openid)
                .compose(bindUntilEvent<String>(ActivityEvent.DESTROY))
                .onTerminateDetach()
                .subscribe({
                    getDialogManager().dismissWaitDialog()
                    finish()
                }, {
                    getDialogManager().dismissWaitDialog()
                    handleLoginError(it)
                })
        )
        // Shown after subscribing and cancelable. Its dismiss listener does nothing, so cancelling
        // hides the dialog without stopping the request.
        showLoadingDialog("正在登录...", true) {

        }
    }

    private fun showLoadingDialog(
        message: String,
        cancelable: Boolean,
        listener: DialogInterface.OnDismissListener
    ) {
        // The same cancelable value is passed twice to the dialog manager, together with the
        // dismiss listener.
        getDialogManager().showLoadingDialog(this, message, cancelable, cancelable, listener)
    }
}
