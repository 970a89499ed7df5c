/*
 * Second step of a password reset: it collects a new password twice and submits it with the
 * account, phone and code passed in through start. start packs these values as Intent extras under
 * PHONE, ACCOUNT and CODE. initData reads them back and falls back to 0 or an empty string when an
 * extra is missing. A click on the next button validates the first field, checks that the second
 * matches it, hides the keyboard and sends the request through AuthModel. Success and failure each
 * show a toast and then close the screen.
 */
package com.priderex.duanhun.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.xchat_android_library.utils.KeyboardUtils
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_library.utils.StringUtils2
import io.reactivex.disposables.Disposable

class ResetPswNextActivity : BaseActivity() {
    private var requestDisposable: Disposable? = null
    private var account: Long = 0L
    private var code: String = ""
    private var phone: String = ""
    private lateinit var editPhone: EditText
    private lateinit var edtCode: EditText
    private lateinit var btnNext: Button
    companion object {
        fun start(context: Context, account: Long, phone: String, code: String) {
            val intent = Intent(context, ResetPswNextActivity::class.java).apply {
                putExtra("PHONE", phone)
                putExtra("ACCOUNT", account)
                putExtra("CODE", code)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_reset_pwd_next)
        // Extras are read before the views are set up, so the values are in place before any click
        // can send them.
        initData()
        initTitleBar("")
        initViews()
    }

    private fun initData() {
        account = intent.getLongExtra("ACCOUNT", 0L)
        code = intent.getStringExtra("CODE") ?: ""
        phone = intent.getStringExtra("PHONE") ?: ""
    }
    private fun initViews() {
        editPhone = findViewById(R.id.et_phone)
        edtCode = findViewById(R.id.et_code)
        btnNext = findViewById(R.id.btn_next)

        btnNext.setOnClickListener { handleNextClick(it) }
    }

    private fun handleNextClick(view: View) {
        // The new password is read from editPhone and its repeat from edtCode.
        val psw = editPhone.text.toString()
        val text = edtCode.text.toString()

        // The password needs at least 6 characters, including a letter and a digit: abc123 passes,
        // while abcdef (no digit) and 123456 (no letter) fail.
        if (StringUtils2.isEmpty(psw) || psw.length < 6 || !isValidPassword(psw)) {
            toast("请核对密码要求！")
            return
        }

        // An exact, case-sensitive comparison of the two entries.
        if (psw != text) {
            toast("两次输入密码不相等")
            return
        }
        KeyboardUtils.hideKeyboard(this, editPhone)
        KeyboardUtils.hideKeyboard(this, edtCode)
        requestResetPassword(psw)
    }

    // The password must contain at least one letter and one digit
    private fun isValidPassword(psw: String) :Boolean{
        return psw.matches(".*[a-zA-Z].*".toRegex()) && psw.matches(".*[0-9].*".toRegex())
    }
    private fun requestResetPassword(psw: String) {
        // The disposable is kept so that onDestroy can dispose of it if the screen closes while
        // the request is still pending.
        requestDisposable = AuthModel.get().requestResetPsw(account, phone, code, psw)
            .compose(bindToLifecycle())
            .subscribe({ onResetSuccess(it) }, { error -> onResetError(error) })
    }

    private fun onResetSuccess(result: String) {
        toast("重置密码成功！")
        finish()
    }

    private fun onResetError(error: Throwable) {
        // If the throwable's message is null, the string template inserts the word null.
        val message = "重置密码失败 ${error.message}"
        toast(message)
        finish()
    }

    override fun getCommonBackgroundColor(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        requestDisposable?.dispose()
    }
}
