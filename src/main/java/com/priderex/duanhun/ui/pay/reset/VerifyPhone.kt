/*
 * Screen that checks the logged-in user's phone with an SMS code before opening the
 * password-change screen. onCreate binds the views and listeners, then fills in the phone number
 * from the cached login user. The get-code button starts a resend countdown and requests a code.
 * The next button sends the typed code through PayModel and, on success, opens ModifyPwdActivity.
 * Both requests are bound to the activity lifecycle.
 */
package com.priderex.duanhun.ui.pay.reset

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.ui.login.ResendCodeTimer
import com.priderex.duanhun.ui.setting.ModifyPwdActivity
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer
import com.priderex.xchat_android_core.code.CodeModel
import com.priderex.xchat_android_core.pay.PayModel
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_library.utils.KeyboardUtils

import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver

class VerifyPhone : BaseActivity() {

    private lateinit var tvPhone: TextView
    private lateinit var etCode: EditText
    private lateinit var btnCode: Button
    private lateinit var btnNext: Button
    /**
     * Empty until initData copies the cached user's phone; it stays empty when no user is cached,
     * and onCodeButtonClick then refuses to send.
     */
    private var phoneNumber: String = ""
    private var countDownTimer: ResendCodeTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_verify_phone)
        initTitleBar("验证身份")
        bindViews()
        // Must run after bindViews, because it writes to the lateinit tvPhone, which throws if it
        // has not been assigned yet.
        initData()
    }

    private fun initData() {
        val userInfo = UserModel.get().cacheLoginUserInfo
        if (userInfo != null) {
            tvPhone.text = userInfo.phone
            phoneNumber = userInfo.phone
        }
    }

    @SuppressLint("CheckResult")
    private fun bindViews() {
        tvPhone = findViewById(R.id.tv_phone)

        etCode = findViewById(R.id.et_smscode)
        btnCode = findViewById(R.id.btn_get_code)
        btnNext = findViewById(R.id.btn_next)

        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Tracks whether the field has any text; onNextButtonClick still checks for an
                // empty code itself.
                btnNext.isEnabled = s.toString().isNotEmpty()
            }

        })

        btnCode.setOnClickListener {
            onCodeButtonClick(it)
        }

        btnNext.setOnClickListener {
            onNextButtonClick(it)
        }
    }

    private fun onCodeButtonClick(v: View) {
        if (phoneNumber.isEmpty()) {
            toast("手机号码不能为空，请先绑定手机号！")
            return
        }

        // 60000 ms in 1000 ms ticks gives 60 ticks. The timer starts before the request, so it
        // counts down even if sending fails. Each click replaces the stored timer.
        countDownTimer = ResendCodeTimer(btnCode, 60000, 1000)
        countDownTimer?.start()

        CodeModel.get().sendCode(phoneNumber, 6).compose(bindToLifecycle()).subscribe(object : SingleObserver<String> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(t: String) {
                toast("短信验证码已发送至你的手机上，请注意查收")
            }

            // Any send failure is shown as a toast of the exception message.
            override fun onError(e: Throwable) {
                toast(e.message)
            }
        })
    }

    private fun onNextButtonClick(v: View) {
        if (etCode.text.toString().isEmpty()){
            toast("验证码不能为空")
            return
        }
        KeyboardUtils.hideSoftInput(this)
        // Verifies against the same phoneNumber that sendCode used. Failures go to
        // ErrorToastConsumer.
        PayModel.get().verifyCode(phoneNumber, etCode.text.toString())
                .compose(bindToLifecycle())
                .subscribe({
                    onVerifySuccess(it)
                }, ErrorToastConsumer(true))
    }

    private fun onVerifySuccess(it: String) {
        //跳入修改密码页面
        ModifyPwdActivity.start(this, 3)
        // Closing this screen means that going back from the password screen does not return here.
        finish()
    }

}
