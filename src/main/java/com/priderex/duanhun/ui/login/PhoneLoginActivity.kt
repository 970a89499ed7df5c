/*
 * Runs sign-in by phone number and SMS-style verification code on one screen. The user types a
 * number, asks for a code (which starts a resend countdown) and taps login. validateLoginInput
 * gates that tap, then login calls AuthModel.loginPhone with an empty uid and shows a cancelable
 * progress dialog; success dismisses it and closes the screen. A MultiAccountException opens an
 * account picker whose choice re-enters login with that uid, while bans and other failures become
 * a dialog or a toast. Both Rx chains are bound to the DESTROY event, and the login subscription
 * is also held in disposables.
 */
package com.priderex.duanhun.ui.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.ui.login.userlogin.UserLoginActivity
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.auth.exception.BanAccountException
import com.priderex.xchat_android_core.auth.exception.MultiAccountException
import com.priderex.xchat_android_core.code.CodeModel
import com.priderex.xchat_android_library.utils.EmptyUtils
import com.priderex.xchat_android_library.utils.KeyboardUtils
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PhoneLoginActivity : BaseActivity() {
    companion object {
        /**
         * Puts no extras on the intent, so nothing is carried over from the caller.
         */
        fun start(context: Context) {
            val intent =
                Intent(
                    context,
                    PhoneLoginActivity::class.java,
                )
            context.startActivity(intent)
        }
    }

    private lateinit var tvGetCode: TextView
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var imgClear: ImageView
    private lateinit var tvLogin: TextView
    private lateinit var tvPwdLogin: TextView
    private lateinit var imgAgreement: CheckableImageView
    /**
     * Collects login subscriptions so onDestroy can dispose them; the code-sending chain in
     * sendCode is not added here.
     */
    private val disposables = CompositeDisposable()

    /**
     * Checks run in a fixed order and stop at the first failure with one centered toast: agreement
     * ticked, phone non-empty, phone exactly 11 characters, code non-empty. For example, a
     * 10-character number passes the empty check and stops at the length check.
     */
    private fun validateLoginInput(): Boolean {
        KeyboardUtils.hideSoftKeyboard(this)
        if (!imgAgreement.isChecked) {
            toast("请勾选《用户协议》《隐私政策》才能使用", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (etPhone.text.toString().isEmpty()) {
            toast("手机号码不能为空", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (etPhone.text.toString().length != 11) {
            toast("手机号码长度不正确", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (etCode.text.toString().isEmpty()) {
            toast("验证码不能为空", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
        return true
    }

    /**
     * Chooses the reaction by exception type; onLoginError has already dismissed the progress
     * dialog before this runs.
     */
    private fun handleLoginError(throwable: Throwable) {
        if (throwable is MultiAccountException) {
            val accounts = throwable.list
            val dialog = AccountSelectDialog()
            dialog.setAccounts(accounts)
            // Destructures the chosen account and takes its first component as uid; login reads
            // the phone and code fields again, so the retry uses whatever they hold when the
            // account is picked.
            dialog.setOnAccountSelected { (uid) ->
                login(uid.toString())
            }
            dialog.show(supportFragmentManager, "MultiAccountSelectDialog")
        } else if (throwable is BanAccountException) {
            var message = throwable.message
            // Uses a fixed ban text when the exception carries no message.
            if (EmptyUtils.isEmpty(message)) {
                message = "账号异常被封\n 请联系官方客服"
            }
            dialogManager.showOkCancelDialog("您被封号了", message, "确定", "取消", null)
        } else {
            // For any other error, an unavailable network is reported instead of the exception's
            // own message.
            if (!NetworkUtil.isNetAvailable(this@PhoneLoginActivity)) {
                toast("当前网络不可用，请检查网络", Toast.LENGTH_SHORT, Gravity.CENTER)
            } else {
                toast(throwable.message)
            }
        }
    }

    private fun initViews() {
        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        imgClear = findViewById(R.id.iv_clear_phone)
        tvGetCode = findViewById(R.id.btn_get_code)
        tvLogin = findViewById(R.id.stv_login)
        tvPwdLogin = findViewById(R.id.tv_pwd_login)
        imgAgreement = findViewById(R.id.img_agreement)
        findViewById<View>(R.id.tv_agreement3).setOnClickListener(this)
        findViewById<View>(R.id.tv_agreement4).setOnClickListener(this)
        findViewById<View>(R.id.img_back).setOnClickListener(this)
        imgClear.setOnClickListener(this)
        imgAgreement.setOnClickListener(this)
        tvPwdLogin.setOnClickListener(this)
        tvGetCode.setOnClickListener {
            sendCode(it)
        }
        tvLogin.setOnClickListener {
            onLoginClick(it)
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Emptying the phone also clears the code, hides the clear icon, disables both buttons
            // and dims the get-code text. Any non-empty text re-enables them, even before 11
            // characters, so the length checks in validateLoginInput and sendCode still decide.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    etCode.setText("")
                    imgClear.visibility = View.GONE
                    tvLogin.isEnabled = false
                    tvGetCode.isEnabled = false
                    tvGetCode.setTextColor(resources.getColor(R.color.white_transparent_60))
                } else {
                    imgClear.visibility = View.VISIBLE
                    tvLogin.isEnabled = true
                    tvGetCode.isEnabled = true
                    tvGetCode.setTextColor(resources.getColor(R.color.white))
                }
            }
        })
    }

    /**
     * uid is empty on the first attempt from onLoginClick and an account id on the retry from the
     * picker. The code is checked again here because the picker path skips validateLoginInput. The
     * progress dialog is shown after subscribing and is closed by onLoginSuccess or onLoginError.
     */
    private fun login(uid: String) {
        val verifyCode = etCode.text.toString()
        if (verifyCode.isEmpty()) {
            toast("验证码不能为空", Toast.LENGTH_SHORT, Gravity.CENTER)
            return
        }
        disposables.add(
            AuthModel.get().loginPhone(etPhone.text.toString(), verifyCode, uid)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .onTerminateDetach()
                .subscribe({
                    onLoginSuccess(it)
                }, {
                    onLoginError(it)
                }),
        )
        showProgress("正在登录...", true) {
            onProgressDismissed(it)
        }
    }

    private fun onLoginError(throwable: Throwable) {
        dialogManager.dismissDialog()
        handleLoginError(throwable)
    }

    /**
     * The response string is ignored; a successful login only closes the dialog and the screen.
     */
    private fun onLoginSuccess(
        response: String?,
    ) {
        dialogManager.dismissDialog()
        finish()
    }

    private fun onLoginClick(view: View) {
        if (!validateLoginInput()) {
            return
        }
        login("")
    }

    /**
     * Only an 11-character number is sent. The countdown starts before the request, so it runs
     * whether sending succeeds or fails. The server's returned string is shown as the success
     * toast.
     */
    private fun sendCode(view: View) {
        val phone = etPhone.text.toString()
        if (phone.length == 11) {
            val countDownTimer =
                ResendCodeWhiteTimer(tvGetCode, 1 * 60 * 1000L, 1000L)
            countDownTimer.start()
            Log.i("PhoneLoginActivity", "sendCode phone: $phone")
            CodeModel.get().sendCode(phone, 2).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                    object : SingleObserver<String> {
                        override fun onSuccess(t: String) {
                            toast(t, Toast.LENGTH_SHORT, Gravity.CENTER)
                            Log.i("PhoneLoginActivity", "sendCode onSuccess: ")
                        }

                        override fun onError(e: Throwable) {
                            toast(e.message, Toast.LENGTH_SHORT, Gravity.CENTER)
                            Log.e("PhoneLoginActivity", "sendCode onError err: ${e.message}")
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    },
                )
        } else {
            toast("手机号码不正确", Toast.LENGTH_SHORT, Gravity.CENTER)
        }
    }

    private fun showProgress(
        msg: String?,
        isCancelable: Boolean,
        onDismissListener: DialogInterface.OnDismissListener,
    ) {
        // The one isCancelable flag is passed for both cancel settings of the dialog.
        dialogManager.showProgressDialog(this, msg, isCancelable, isCancelable, onDismissListener)
    }

    /**
     * Empty body: dismissing the dialog does not touch the login subscription.
     */
    private fun onProgressDismissed(dialog: DialogInterface) {
    }

    /**
     * Handles only the views registered with this in initViews; get-code and login use their own
     * lambdas.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_agreement3 -> {
                CommonWebViewActivity.start(this, UriProvider.getUserAgreement())
            }

            R.id.tv_agreement4 -> {
                CommonWebViewActivity.start(this, UriProvider.getPrivacyPolicy())
            }

            R.id.img_back -> {
                finish()
            }

            R.id.iv_clear_phone -> {
                // Clearing the text triggers afterTextChanged, which also clears the code and
                // disables the buttons.
                etPhone.setText("")
            }

            R.id.tv_pwd_login -> {
                startActivity(
                    Intent(
                        this,
                        UserLoginActivity::class.java,
                    ),
                )
                // Finishing removes this screen from the back stack, so back from password login
                // does not return here.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, since findViewById needs it and the lateinit
        // fields throw if read before assignment.
        setContentView(R.layout.activity_phone_login)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any login subscription that is still pending.
        disposables.dispose()
    }
}
