/*
 * Drives a password login screen with an account field, a password field, an agreement checkbox
 * and a list of saved accounts read from a local database. On creation it wires the views and
 * shows a one-time notice if an older stored history string exists. It then loads saved accounts
 * on an IO thread, decrypts their passwords in place and fills the fields from the first one. A
 * login is validated and sent to AuthModel: on success the password is encrypted and stored
 * against the current uid and the screen closes, and on failure the error type picks a dialog or a
 * toast. Rx subscriptions share one CompositeDisposable that is disposed in onDestroy, while
 * database writes run on a shared executor and are not tracked by it.
 */
package com.priderex.duanhun.ui.login.userlogin

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.ui.login.AccountSelectDialog
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.auth.exception.BanAccountException
import com.priderex.xchat_android_core.auth.exception.MultiAccountException
import com.priderex.xchat_android_core.db.AppDatabase
import com.priderex.xchat_android_core.db.history.HistoryAccount
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils
import com.priderex.xchat_android_library.executor.ThreadManager
import com.priderex.xchat_android_library.utils.EmptyUtils
import com.priderex.xchat_android_library.utils.KeyboardUtils
import com.priderex.xchat_android_library.utils.crypto.DesCipher
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Views are bound in initViews, so the lateinit fields can only be read after onCreate has called
 * it; the text watchers and click handlers depend on that.
 */
class UserLoginActivity : BaseActivity() {

    private lateinit var imgDownArrow: ImageView
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var imgClear: ImageView
    private lateinit var tvLogin: TextView
    private lateinit var imgEyes: ImageView
    private lateinit var imgClearPwd: ImageView
    /**
     * Holds the saved accounts with decrypted passwords. initData fills it once,
     * findHistoryAccount searches it by uid, and it shrinks when the user deletes a row from the
     * history popup.
     */
    private val historyAccounts: MutableList<HistoryAccount> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_login)
        // initViews must run before initData, because the query callback writes into etPhone,
        // etCode and imgDownArrow.
        initViews()
        initData()
    }

    private lateinit var imgAgreement: CheckableImageView

    private fun initViews() {
        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        imgClear = findViewById(R.id.iv_clear_phone)
        tvLogin = findViewById(R.id.stv_login)
        imgAgreement = findViewById(R.id.img_agreement)
        imgDownArrow = findViewById(R.id.iv_history)
        imgEyes = findViewById(R.id.iv_eyes)
        imgClearPwd = findViewById(R.id.iv_clear_password)

        // These views route to onClick below; the login button, history arrow and eye icon use
        // their own lambdas instead.
        findViewById<android.view.View>(R.id.tv_agreement3).setOnClickListener(this)
        findViewById<android.view.View>(R.id.tv_agreement4).setOnClickListener(this)
        findViewById<android.view.View>(R.id.img_back).setOnClickListener(this)
        findViewById<android.view.View>(R.id.tv_forgetPwd).setOnClickListener(this)
        imgClear.setOnClickListener(this)
        imgClearPwd.setOnClickListener(this)
        imgAgreement.setOnClickListener(this)
        tvLogin.setOnClickListener { onLoginClick(it) }
        imgDownArrow.setOnClickListener { onHistoryArrowClick(it) }
        imgEyes.setOnClickListener { togglePasswordVisibility(it) }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Emptying the account also clears the password, which fires the password watcher and
            // hides its icons. The history arrow is hidden here and is only shown again by
            // initData, not when typing resumes.
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isEmpty()) {
                    etCode.setText("")
                    imgClear.visibility = android.view.View.GONE
                    imgDownArrow.visibility = android.view.View.GONE
                } else {
                    imgClear.visibility = android.view.View.VISIBLE
                }
                updateLoginButtonState()
            }
        })
        etCode.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // The eye and clear icons are visible only while there is a password to show or clear.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    imgEyes.visibility = android.view.View.GONE
                    imgClearPwd.visibility = android.view.View.GONE
                } else {
                    imgEyes.visibility = android.view.View.VISIBLE
                    imgClearPwd.visibility = android.view.View.VISIBLE
                }
                updateLoginButtonState()
            }
        })
    }

    private fun initData() {
        // Runs before the database query and reads only shared preferences, so it does not affect
        // the accounts loaded below.
        checkLegacyHistory()
        disposable.add(
            AppDatabase.getInstance(this).historyDao().queryHistoryAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("UserLoginActivity", "queryHistoryAccount size: " + EmptyUtils.getSize(it))
                    // An empty result leaves the fields untouched and hides the arrow. Otherwise
                    // the first returned row fills both fields, and the arrow appears only with
                    // two or more rows, since a single account is already shown.
                    if (!EmptyUtils.isEmpty(it)) {
                        // Decrypting before the rows are kept means historyAccounts and etCode
                        // hold the plain password that performLogin sends.
                        decryptHistoryPasswords(it)
                        historyAccounts.addAll(it)
                        val firstAccount = historyAccounts[0]
                        etPhone.setText(firstAccount.bearId.toString())
                        etCode.setText(firstAccount.pwd)
                        if (historyAccounts.size > 1) {
                            imgDownArrow.visibility = android.view.View.VISIBLE
                        }
                    } else {
                        imgDownArrow.visibility = android.view.View.GONE
                    }
                }, { throwable -> logQueryError(throwable) })
        )
    }

    private fun decryptHistoryPasswords(list: List<HistoryAccount>) {
        run {
            var i = 0
            val size = list.size
            while (i < size) {
                val next = list[i]
                // Overwrites each row's pwd in place, so the caller's list itself changes;
                // saveHistoryAccount encrypts with the same key.
                next.pwd = DesCipher.decryptWithKey(next.pwd, "YOUR_PASSWORD_ENCRYPT_KEY")
                i++
            }
        }
    }

    private fun checkLegacyHistory() {
        val legacyHistory = SharedPreferenceUtils.get("HISTORY_ACCOUNT", "")
        if (!EmptyUtils.isEmpty(legacyHistory as? String)) {
            // The stored string is cleared before the dialog is shown, so the notice appears on
            // one launch only, whether or not the user confirms.
            SharedPreferenceUtils.put("HISTORY_ACCOUNT", "")
            dialogManager.showOkDialog("提示", "为了提升本地账号的安全性，我们对历史登陆记录做了升级改造，旧历史登录记录无法再显示，您可以重新输入账号密码登陆，给您带来不便我们深感抱歉", "", true) { onLegacyNoticeConfirmed() }
        }
    }

    private fun validateLoginInput(): Boolean {
        val phoneInput = etPhone
        // The keyboard is hidden whether or not the checks pass. The checks run in the order
        // agreement checkbox, account, password, and only the first failure is toasted before
        // returning false.
        KeyboardUtils.hideKeyboard(this)
        if (!imgAgreement.isChecked) {
            toast("请勾选《用户协议》《隐私政策》才能使用", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
        if (phoneInput.text.toString().length == 0) {
            toast("登陆账号不能为空", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
        if (etCode.text.toString().length == 0) {
            toast("密码不能为空", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
        return true
    }

    private fun onHistoryArrowClick(v: android.view.View) {
        // Does nothing until initData has loaded at least one account.
        if (!historyAccounts.isEmpty()) {
            showHistoryAccountDialog(historyAccounts)
        }
    }

    private fun onLoginClick(v: android.view.View) {
        if (!validateLoginInput()) {
            return
        }
        // An empty selectedId marks a normal login; a non-empty one comes from the multi-account
        // chooser in handleLoginError.
        loginWithCredentials("")
    }

    private fun loginWithCredentials(selectedId: String?) {
        // Both fields are read at call time, so a retry from the account chooser uses whatever the
        // fields hold then.
        val pwd = etCode.text.toString()
        performLogin(etPhone.text.toString(), pwd, selectedId)
    }

    private fun performLogin(userName: String, pwd: String, selectedId: String?) {
        // The subscription is tied both to the activity's DESTROY event and to the shared
        // disposable, and onTerminateDetach drops the callback references once the stream ends. On
        // success, the plain pwd captured here is what saveHistoryAccount encrypts.
        disposable.add(
            AuthModel.get().login(userName, pwd, selectedId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .onTerminateDetach()
                .subscribe({
                    dialogManager.dismissDialog()
                    saveHistoryAccount(pwd)
                    finish()
                }, {
                    dialogManager.dismissDialog()
                    handleLoginError(it)
                })
        )
        // The progress dialog is shown after subscribing and is dismissed by either result
        // callback; the user can also cancel it.
        showProgressDialog("正在登录...", true, DialogInterface.OnDismissListener { onProgressDismissed(it) })
    }

    private fun handleLoginError(throwable: Throwable) {
        // Errors are handled in order: multi-account choice first, then ban, then network, and
        // finally the raw message.
        if (throwable is MultiAccountException) {
            val arrayList = throwable.list
            val accountSelectDialog = AccountSelectDialog()
            accountSelectDialog.setAccounts(arrayList)
            // The chosen entry is destructured into its first component and turned into a string
            // id. The login then reruns with that id and the current field contents.
            accountSelectDialog.setOnAccountSelected { (id) ->
                loginWithCredentials("" + id)
            }
            accountSelectDialog.show(supportFragmentManager, "MultiAccountSelectDialog")
            return
        }
        if (throwable is BanAccountException) {
            val message = throwable.message
            var content = message
            // A ban with no message falls back to a fixed text; the dialog is passed null as its
            // listener.
            if (EmptyUtils.isEmpty(message)) {
                content = "账号异常被封\n 请联系官方客服"
            }
            dialogManager.showOkCancelDialog("您被封号了", content, "确定", "取消", null)
            return
        }
        // Connectivity is checked only after the two typed exceptions, so a ban or a multi-account
        // reply is handled before any network toast.
        if (!NetworkUtil.isNetAvailable(this)) {
            toast("当前网络不可用，请检查网络", Toast.LENGTH_SHORT, Gravity.CENTER)
            return
        }
        toast(throwable.message, Toast.LENGTH_SHORT, Gravity.CENTER)
    }

    private fun logQueryError(throwable: Throwable) {
        Log.i("UserLoginActivity", "queryHistoryAccount fail: " + throwable.message)
    }

    private fun onLegacyNoticeConfirmed() {
    }

    private fun showProgressDialog(message: String, cancelable: Boolean, onDismissListener: DialogInterface.OnDismissListener?) {
        dialogManager.showProgress(this, message, cancelable, cancelable, onDismissListener)
    }

    private fun onProgressDismissed(dialog: DialogInterface?) {
    }

    private fun findHistoryAccount(uid: Long): HistoryAccount? {
        // A linear scan that returns the first row whose uid matches, or null when the uid is not
        // among the loaded accounts.
        for (data in historyAccounts) {
            if (data.uid == uid) {
                return data
            }
        }
        return null
    }

    private fun saveHistoryAccount(pwd: String) {
        // Called only after a successful login, so this uid is the account just logged in.
        val currentUid = AuthModel.get().getCurrentUid()
        val findHistoryAccount = findHistoryAccount(currentUid)
        val currentTimeMillis = System.currentTimeMillis()
        val encryptWithKey = DesCipher.encryptWithKey(pwd, "YOUR_PASSWORD_ENCRYPT_KEY")
        // A uid not in historyAccounts gets a new row built on the executor thread. The uid, time
        // and ciphertext are computed on the calling thread and captured by the task.
        if (findHistoryAccount == null) {
            ThreadManager.getInstance().getExecutor().execute {
                val historyDao = AppDatabase.getInstance(this).historyDao()
                val historyAccount = HistoryAccount().apply {
                    uid = currentUid
                    this.pwd = encryptWithKey
                    lastUpdate = currentTimeMillis
                }
                historyDao.insert(historyAccount)
                // The user info may have come before this row existed, when its update found no row.
                UserModel.get().cacheLoginUserInfo?.let { historyDao.update(currentUid, it.bearId, it.nick, it.avatar) }
            }
        } else {
            // The loaded row is changed in memory and then written back whole on the executor; its
            // pwd now holds the ciphertext, not the plain text that initData put there.
            findHistoryAccount.pwd = DesCipher.encryptWithKey(pwd, "YOUR_PASSWORD_ENCRYPT_KEY")
            findHistoryAccount.lastUpdate = currentTimeMillis
            ThreadManager.getInstance().getExecutor().execute {
                AppDatabase.getInstance(this).historyDao().update(findHistoryAccount)
            }
        }
    }

    private fun showHistoryAccountDialog(list: List<HistoryAccount>) {
        val historyAccountDialog = HistoryAccountPopWindow()
        historyAccountDialog.setAccounts(list)
        // Picking a saved account logs in straight away with its stored account id and decrypted
        // password, without going through validateLoginInput.
        historyAccountDialog.setAccountCallback { selectedAccount ->
            performLogin(selectedAccount.bearId.toString(), selectedAccount.pwd, "")
        }
        historyAccountDialog.setIndexedCallback { selectedAccount, position ->
            // Removed by the account itself, as the adapter does: the position is -1 when the row
            // was still animating out.
            if (historyAccounts.remove(selectedAccount)) {
                // Reached only when remove succeeded, so a repeated callback for the same row
                // neither changes the fields nor deletes twice. With one account left there is
                // nothing to switch to, so the arrow is hidden; with none left, both fields are
                // cleared.
                val size = historyAccounts.size
                if (size == 1) {
                    imgDownArrow.visibility = android.view.View.GONE
                } else if (historyAccounts.isEmpty()) {
                    etPhone.setText("")
                    etCode.setText("")
                }
                deleteAccountAsync(selectedAccount)
            }
        }
        historyAccountDialog.show(supportFragmentManager, "MultiAccountSelectDialog")
    }

    private fun deleteAccountAsync(historyAccount: HistoryAccount?) {
        ThreadManager.getInstance().getExecutor().execute {
            // The delete is fire-and-forget on the shared executor, and nothing reports its result
            // back.
            AppDatabase.getInstance(this).historyDao().delete(historyAccount)
        }
    }

    private fun updateLoginButtonState() {
        // Called from both text watchers; the button is enabled only while both fields are
        // non-empty.
        tvLogin.isEnabled = etPhone.text.toString().isNotEmpty() && etCode.text.toString().isNotEmpty()
    }

    // 129 = hidden password input, 145 = visible password input
    private fun togglePasswordVisibility(v: android.view.View) {
        // Compares the whole inputType, so any other value, including the visible type or extra
        // flags, falls into the else branch and hides the password.
        if (etCode.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            etCode.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            imgEyes.setImageResource(R.drawable.ic_eyes_open)
        } else {
            etCode.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            imgEyes.setImageResource(R.drawable.ic_eyes_close)
        }
        // Puts the cursor back at the end of the text after the input type changes.
        etCode.setSelection(etCode.text.length)
    }

    override fun onClick(v: android.view.View) {
        when (v.id) {
            // Only the views registered with this in initViews reach here.
            R.id.img_back -> finish()
            R.id.iv_clear_password -> etCode.setText("")
            R.id.iv_clear_phone -> etPhone.setText("")
            R.id.tv_agreement3 -> CommonWebViewActivity.start(this, UriProvider.getUserAgreement())
            R.id.tv_agreement4 -> CommonWebViewActivity.start(this, UriProvider.getPrivacyPolicy())
            R.id.tv_forgetPwd -> AppNavigator.openResetPsw(this)
        }
    }

    /**
     * Although it is declared below onCreate, a property initializer runs at construction, so the
     * disposable exists before initData adds to it.
     */
    private val disposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the history query and login callbacks from touching views after destroy.
        disposable.dispose()
    }

    companion object {
        /**
         * Starts the screen with no extras, and nothing is read from the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UserLoginActivity::class.java))
        }
    }
}
