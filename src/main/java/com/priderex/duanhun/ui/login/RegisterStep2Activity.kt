/*
 * Second step of phone registration: the user asks for a fresh SMS code, enters a password twice,
 * and the screen registers and then logs in. start() puts the phone number and verify code in the
 * intent, and onCreate reads them back. A resend click starts a 60-second countdown on the button
 * and requests a code. A register click checks the input, then doRegister chains register into
 * login behind a progress dialog. That dialog is closed on success, on error or in onDestroy, and
 * onDestroy also cancels the countdown.
 */
package com.priderex.duanhun.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.code.CodeModel
import com.priderex.xchat_android_core.utils.Logger
import com.priderex.xchat_android_library.utils.StringUtils2
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 第二步:
 * 需要重新获取验证码, 再次设置密码.
 */
class RegisterStep2Activity : BaseActivity() {

    /**
     * Filled from the REGISTER_PHONE extra, or "" when the extra is absent; an empty value then
     * fails the 11-character check on resend.
     */
    private var phone = ""
    /**
     * Taken from the VERIFY_CODE extra and passed unchanged as the fourth argument of register.
     */
    private var verifyCode = ""

    private lateinit var tvbGetCode: TextView
    private lateinit var tvRegister: TextView
    private lateinit var imgBack: ImageView
    private lateinit var tvPhone: TextView

    private lateinit var editSmsCode: EditText
    private lateinit var editPwd: EditText
    private lateinit var editPwdConfirm: EditText

    /**
     * Null until the first resend click; kept so onDestroy can stop the countdown.
     */
    private var countDownTimer: ResendCodeWhiteTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_step2)
        // These keys must match the ones written in start(), or both values silently become "".
        phone = intent.getStringExtra("REGISTER_PHONE") ?: ""
        verifyCode = intent.getStringExtra("VERIFY_CODE") ?: ""
        // initViews must run before bindClickListeners because the listeners read lateinit views
        // that initViews assigns.
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        tvPhone = findViewById(R.id.tv_small_title)
        tvbGetCode = findViewById(R.id.btn_get_code)
        tvRegister = findViewById(R.id.tv_next)
        editSmsCode = findViewById(R.id.et_code)
        editPwd = findViewById(R.id.et_password)
        editPwdConfirm = findViewById(R.id.et_password_confirm)
        imgBack = findViewById(R.id.img_back)
        tvPhone.text = phone
    }

    private fun bindClickListeners() {
        tvbGetCode.setOnClickListener { onGetCodeClicked(this, it) }
        tvRegister.setOnClickListener { onRegisterClicked(this, it) }
        imgBack.setOnClickListener { onBackClicked(this, it) }
    }

    // 重新获取验证码
    private fun onGetCodeClicked(activity: RegisterStep2Activity, view: View) {
        // Only the length is checked: a 10-character number such as "1380013800" is rejected
        // before any network call.
        if (activity.phone.length != 11) {
            activity.toast("手机号码不正确")
            return
        }
        // The countdown runs 60,000 ms in 1,000 ms ticks, i.e. 60 ticks, and starts before the
        // request, so it runs even if sending fails.
        val timer = ResendCodeWhiteTimer(tvbGetCode, (60 * 1000).toLong(), 1000)
        timer.start()
        // Passes 1 as the second argument, whereas ResetPswActivity passes 3 for its code request.
        CodeModel.get()
            .sendCode(activity.phone, 1)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SingleObserver<String> {
                override fun onSuccess(s: String) {
                    activity.showMessage(s)
                }

                override fun onError(e: Throwable) {
                    activity.onSendCodeError(e.message)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
        activity.countDownTimer = timer
    }

    fun showMessage(message: String) {
        toast(message)
    }

    fun onSendCodeError(message: String?) {
        toast(message, Toast.LENGTH_LONG)
        Logger.error("RegisterStep2Activity", "获取短信失败!")
    }

    // 完成注册
    private fun onRegisterClicked(activity: RegisterStep2Activity, view: View) {
        val smsCode = activity.editSmsCode.text.toString()
        val password = activity.editPwd.text.toString()
        val rePasswd = activity.editPwdConfirm.text.toString()
        // Checks run in this order: matching passwords, non-empty code, then password rules, so
        // only the first failing check shows a toast.
        if (password != rePasswd) {
            toast("两次输入密码不一致")
            return
        }
        if (StringUtils2.isEmpty(smsCode)) {
            toast("验证码不能为空")
            return
        }

        // validatePassword shows its own toast when it fails, so nothing more is needed here.
        if (validatePassword(phone, password)) {
            doRegister(smsCode, password)
        }
    }

    private fun doRegister(smsCode: String, password: String) {
        // Dismissed in onRegisterSuccess, onRegisterError or onDestroy, whichever comes first.
        getDialogManager().showProgressDialog(this, "正在注册...")
        AuthModel.get()
            .register(
                phone, // 手机号
                smsCode, //验证码
                password, // 密码
                verifyCode
            ) // 注册成功后订阅登陆
            .flatMap {
                // Runs only after register succeeds; its result is turned into a string and
                // becomes the third login argument, and a failure in either call reaches onError.
                AuthModel.get().login(phone, password, it.toString())
            }
            .subscribe(object : SingleObserver<String> {
                override fun onSuccess(responseResult: String) {
                    onRegisterSuccess()
                }

                override fun onError(e: Throwable) {
                    onRegisterError(e.message)
                }

                override fun onSubscribe(d: Disposable) {
                    // Disposed in onDestroy, so neither callback runs once the screen is gone.
                    mCompositeDisposable?.add(d)
                }
            })
    }

    private fun validatePassword(phone: String, password: String): Boolean {
        // The password needs 6 or more characters with at least one ASCII letter and one digit:
        // "abc123" passes, "abcdef" fails for lack of a digit and "a1" fails on length.
        if (StringUtils2.isEmpty(password) || password.length < 6 || !hasLetterAndDigit(password)) {
            toast("请核对密码要求！")
            return false
        }
        return true
    }

    private fun hasLetterAndDigit(pwd: String): Boolean {
        // Regex.matches needs the whole string to match, hence the surrounding .*; letters outside
        // a-z and A-Z do not count.
        val letter = Regex(".*[a-zA-Z].*").matches(pwd)
        val digit = Regex(".*[0-9].*").matches(pwd)
        return letter && digit
    }

    fun onRegisterSuccess() {
        toast("注册成功！")
        getDialogManager().dismissDialog()
        finish()
    }

    fun onRegisterError(message: String?) {
        // A null or empty message falls back to a generic text; the screen stays open so the user
        // can retry.
        if (message == null || message.isEmpty()) {
            toast("注册失败! 未知错误")
        } else {
            toast(message)
        }
        getDialogManager().dismissDialog()
    }

    private fun onBackClicked(activity: RegisterStep2Activity, view: View) {
        activity.finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown from updating the button after the screen is gone.
        countDownTimer?.cancel()
        getDialogManager().dismissDialog()
    }

    companion object {

        fun start(context: Context, phone: String, verifyCode: String) {
            val intent = Intent(context, RegisterStep2Activity::class.java)
            intent.putExtra("REGISTER_PHONE", phone)
            intent.putExtra("VERIFY_CODE", verifyCode)
            context.startActivity(intent)
        }
    }

}
