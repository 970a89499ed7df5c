/*
 * Starts a password reset by phone: the user requests an SMS code, then the phone number and code
 * are sent to resetPswNext. That call returns the accounts bound to the phone. An empty list shows
 * a toast, and a single account goes straight to ResetPswNextActivity with its uid. Several
 * accounts open AccountSelectDialog, and the account picked there takes the same path. The
 * activity is its own TextWatcher, used only to toggle the clear-phone icon, and onDestroy cancels
 * the countdown and disposes the reset request.
 */
package com.priderex.duanhun.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.xchat_android_library.utils.KeyboardUtils
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew
import com.priderex.xchat_android_core.code.CodeModel
import com.priderex.xchat_android_core.utils.Logger
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class ResetPswActivity : BaseActivity(), TextWatcher {

    private lateinit var btnNext: Button
    private lateinit var getCode: TextView
    private lateinit var edtCode: EditText
    private lateinit var editPhone: EditText

    private lateinit var clearPhone: View

    private var timer: ResendCodeWhiteTimer? = null
    private var resetPswDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_reset_pwd)
        initTitleBar("")

        bindViews()

    }

    override fun getCommonBackgroundColor(): Int = 0

    private fun bindViews() {
        editPhone = findViewById(R.id.et_phone)
        edtCode = findViewById(R.id.et_code)
        clearPhone = findViewById(R.id.iv_clear_phone)
        getCode = findViewById(R.id.btn_get_code)
        btnNext = findViewById(R.id.btn_next)

        getCode.setOnClickListener { onGetCodeClicked(this, it) }
        clearPhone.setOnClickListener { onClearPhoneClicked(this, it) }
        btnNext.setOnClickListener { onNextClicked(this, it) }
        // One watcher serves both fields, and afterTextChanged always reads editPhone, so typing
        // in the code field also re-checks the clear icon.
        editPhone.addTextChangedListener(this)
        edtCode.addTextChangedListener(this)

    }

    private fun onGetCodeClicked(activity: ResetPswActivity, view: View) {
        // An 11-character number is required before sendSmsCode is called.
        if (activity.editPhone.text.toString().length != 11) {
            activity.toast("手机号格式不正确")
            return
        }
        activity.sendSmsCode(activity.editPhone.text.toString())
    }

    private fun onClearPhoneClicked(activity: ResetPswActivity, view: View) {
        // Setting empty text fires afterTextChanged, which hides the clear icon.
        activity.editPhone.setText("")
    }

    // 重置密码
    private fun onNextClicked(activity: ResetPswActivity, view: View) {
        val phoneStr = activity.editPhone.text.toString()
        val code = activity.edtCode.text.toString()
        if (phoneStr.length != 11) {
            activity.toast("手机号格式不正确")
            return
        }

        if (TextUtils.isEmpty(code)) {
            activity.toast("验证码不能为空")
            return
        }
        // The keyboard is hidden for both fields before the request goes out.
        KeyboardUtils.hideKeyboard(activity, activity.editPhone)
        KeyboardUtils.hideKeyboard(activity, activity.edtCode)
        activity.requestResetPsw(phoneStr, code)

    }

    private fun sendSmsCode(phone: String) {
        if (phone.length == 11) {
            KeyboardUtils.hideKeyboard(this, editPhone)
            // The countdown lasts 60 s in 1 s ticks on the get-code button and is stored so
            // onDestroy can cancel it.
            timer = ResendCodeWhiteTimer(getCode, (60 * 1000).toLong(), 1000)
            timer?.start()
            CodeModel.get()
                .sendCode(phone, 3)
                // 绑定生命周期
                .compose(bindToLifecycle())
                .subscribe(object : SingleObserver<String> {
                    override fun onSuccess(s: String) {
                        onSendCodeSuccess(s)
                    }

                    override fun onError(e: Throwable) {
                        onSendCodeError(e.message)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        } else {
            toast("手机号码不正确")
        }
    }

    private fun requestResetPsw(phone: String, code: String) {
        val activity = this
        // The handle is also kept for onDestroy, on top of the lifecycle binding.
        resetPswDisposable = AuthModel.get()
            .resetPswNext(phone, code)
            .compose(bindToLifecycle())
            .subscribe(
                { accounts -> onAccountsLoaded(activity, accounts) },
                { e -> onResetError(activity, e) }
            )
    }

    private fun onAccountsLoaded(activity: ResetPswActivity, accounts: List<LoginResultNew.AccountItem>) {
        // No account gives a toast, one account goes straight on, and two or more open the picker.
        if (accounts.isEmpty()) {
            activity.toast("账号不存在")
            return
        }
        if (accounts.size > 1) {
            activity.showMultiAccountDialog(accounts)
        } else {
            // The size is exactly 1 on this branch, so index 0 is the only account.
            activity.goToResetNext(accounts[0].uid)
        }
    }

    private fun onResetError(activity: ResetPswActivity, error: Throwable) {
        activity.toast("重置密码失败 " + error.message)
    }

    // 多个账号时弹框选择
    private fun showMultiAccountDialog(accounts: List<LoginResultNew.AccountItem>) {
        val dialog = AccountSelectDialog()
        dialog.setAccounts(accounts)
        // The chosen account's uid takes the same path as the single-account case.
        dialog.setOnAccountSelected { account ->
            goToResetNext(account.uid)
        }
        dialog.show(supportFragmentManager, "MultiAccountSelectDialog")
    }

    companion object

    /**
     * Phone and code are read from the fields as they are now; finish removes this screen, so
     * going back skips it.
     */
    private fun goToResetNext(selectedUid: Long) {
        val phoneStr = editPhone.text.toString()
        ResetPswNextActivity.start(this, selectedUid, phoneStr, edtCode.text.toString())
        finish()
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val phoneStr = editPhone.text.toString()
        val getCodeStr = edtCode.text.toString()
        val btnStr = getCode.text

        // An empty phone field hides the clear icon; any text shows it.
        if (TextUtils.isEmpty(phoneStr)) {
            clearPhone.visibility = View.GONE
        } else {
            clearPhone.visibility = View.VISIBLE
        }
    }

    fun onSendCodeSuccess(message: String) {
        toast(message)
    }

    fun onSendCodeError(message: String?) {
        toast(message)
        Logger.error("ResetPswActivity", "获取短信失败!")
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        // Disposed explicitly in addition to the lifecycle binding set in requestResetPsw.
        resetPswDisposable?.dispose()
    }


}
