/*
 * Runs the gold transfer screen: the balance arrives as the GOLD_NUM extra set by start, and the
 * commit button checks the amount and target ID, looks up the target user, then asks for
 * confirmation and a payment password before calling PayModel.sendGold. Control passes
 * onCommitClick, onTargetLoaded, confirmTransfer, the password dialog, sendTransfer, then
 * onTransferResult or onTransferFailed. The shared wait dialog is shown before each network call
 * and dismissed in every callback. The two Disposable fields hold the lookup and transfer
 * subscriptions so onDestroy can dispose them, and the title bar action opens the transfer record
 * screen.
 */
package com.priderex.duanhun.ui.wallet.translate

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.base.TitleBar
import com.priderex.duanhun.common.widget.CircleImageView
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.ui.widget.PasswordDialog
import com.priderex.duanhun.viewmodel.activityViewModelFactory
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.pay.PayModel
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_core.user.bean.UserInfo
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GoldTranslateActivity : BaseActivity() {
    private lateinit var viewModel: GoldTranslateViewModel
    private lateinit var accountView : TextView
    private lateinit var moneyView : TextView
    private lateinit var commitView : TextView
    private lateinit var headView : CircleImageView
    private lateinit var goldInput : EditText
    private lateinit var bearIdInput : EditText

    /**
     * Set once in onCreate from the intent extra and used only as the upper limit in
     * onCommitClick.
     */
    private var goldBalance = 0.0f
    /**
     * Each new request overwrites its field, and onDestroy disposes whichever subscription is held
     * at that point.
     */
    private var requestDisposable: Disposable? = null
    private var transferDisposable: Disposable? = null

    /**
     * With no cached login user the name and avatar views keep their layout defaults.
     */
    private fun showUserInfo() {
        val userInfo = UserModel.get().cacheLoginUserInfo
        if (userInfo != null) {
            accountView.text = userInfo.nick
            val avatar = userInfo.avatar
            ImageLoader.loadAvatar(this, avatar, headView)
        }
    }

    /**
     * Checks run in order: empty fields, numeric parse, amount range, then payment password
     * binding; the first failing check toasts and returns before any network call.
     */
    private fun onCommitClick(v: View?) {
        val moneyNum = goldInput.text
        if (moneyNum.isEmpty()) {
            toast("转赠金币不能为空")
            return
        }
        val bearId = bearIdInput.text

        if (bearId.isEmpty()) {
            toast("转赠人ID不能为空")
            return
        }

        // toInt and toLong throw on non-digit text or out-of-range values, and the catch turns
        // either case into one toast; for example an amount of '12a' or '99999999999' both end
        // there.
        try {
            val goldNum = this.goldInput.text.toString().trim().toInt()
            val targetId = this.bearIdInput.text.toString().trim().toLong()

            if (goldNum <= 0) {
                toast("转赠金币必须大于0")
                return
            }

            // The Int amount is compared with the Float balance, so with a balance of 10.5 an
            // amount of 10 passes and 11 is rejected.
            if (goldNum > this.goldBalance) {
                toast("输入金额大于当前金币总额")
                return
            }

            // 检查用户支付密码是否设置
            val userInfo = UserModel.get().cacheLoginUserInfo
            // A null cached user skips this check and goes on to the lookup.
            if (userInfo != null && !userInfo.isBindPaymentPwd) {
                toast("请先设置支付密码")
                return
            }

            // The wait dialog stays up until onTargetLoaded or onTargetLoadFailed dismisses it.
            this.dialogManager.showWaitDialog(this)
            // The looked-up target supplies the nick, bearId and uid that the confirmation text
            // and the transfer use.
            requestDisposable = UserModel.get().requestSimpleUserInfo(targetId).subscribe(
                { targetInfo ->
                    onTargetLoaded(goldNum, targetInfo)
                },
                { error ->
                    onTargetLoadFailed(error)
                }
            )
        } catch (e: Exception) {
            toast("输入金币数量或转赠ID必需为纯数字")
        }
    }

    private fun onTargetLoaded(goldNum: Int, targetInfo: UserInfo) {
        this.dialogManager.dismissSafely()
        confirmTransfer(targetInfo, goldNum)
    }

    private fun onTargetLoadFailed(error: Throwable) {
        this.dialogManager.dismissSafely()
        toast("获取转赠人信息失败")
    }

    private fun confirmTransfer(userInfo: UserInfo, goldNum: Int) {
        val sb = StringBuilder()
        sb.append(userInfo.nick)
        sb.append("(")
        sb.append(userInfo.bearId)
        sb.append(")")

        val nickName = sb.toString()
        val content = "您是否确定转赠给 $nickName ${goldNum}金币"

        val spanStr = SpannableString(content)
        // A missing match gives -1, which the check skips so the text is left uncoloured.
        val nickStart = content.indexOf(nickName, 0, false)
        if (nickStart > 0) {
            // The span covers exactly the nick(bearId) text; for example nick 'A' with bearId 7
            // gives 'A(7)', four characters from nickStart.
            spanStr.setSpan(ForegroundColorSpan(Color.parseColor("#F8D583")), nickStart, nickStart + nickName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // Confirm opens the password dialog, and its listener starts the transfer; cancel does
        // nothing and leaves the form as typed.
        dialogManager.showTitledSpannableDialog("提示", spanStr, "确定转赠", "取消", object : DialogHelper.DialogListener {
            override fun onConfirm() {
                val passwordDialog = PasswordDialog(this@GoldTranslateActivity)
                passwordDialog.setPasswordListener { password ->
                    sendTransfer(userInfo, goldNum, password)
                }
                passwordDialog.show()
            }

            override fun onCancel() {}
        })
    }

    private fun sendTransfer(userInfo: UserInfo, goldNum: Int, password: String) {
        dialogManager.showWaitDialog(this)

        val payModel = PayModel.get()
        // With no cached user the sender uid falls back to 0L.
        val currentUid = UserModel.get().cacheLoginUserInfo?.uid ?: 0L
        // The password goes through DESAndBase64 before sending, and if no result arrives within
        // 5000 ms the timeout raises an error that reaches onTransferFailed.
        val disposable = payModel.sendGold(currentUid, userInfo.uid, goldNum, DESAndBase64(password))
            .timeout(5000L, TimeUnit.MILLISECONDS)
            .subscribe(
                { result ->
                    onTransferResult(result)
                },
                { error ->
                    onTransferFailed(error)
                }
            )

        transferDisposable = disposable
    }

    /**
     * A reply that arrives but is not successful shows its message; transport errors and timeouts
     * go to onTransferFailed instead.
     */
    private fun onTransferResult(result: ServiceResult<*>) {
        dialogManager.dismissSafely()
        if (result.isSuccess) {
            toast("赠送成功!")
        }else {
            toast("赠送失败,"+result.message)
        }
    }

    private fun onTransferFailed(error: Throwable) {
        dialogManager.dismissSafely()
        // The Throwable's toString is appended straight to the toast text.
        toast("赠送失败$error")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_translate)

        initTitleBar("金币转赠")

        // Defaults to 0.0f when the extra is absent, which makes every positive amount fail the
        // balance check.
        this.goldBalance = intent.getFloatExtra("GOLD_NUM", 0.0f)

        accountView = findViewById<TextView>(R.id.tv_wallet_user_account)
        moneyView = findViewById(R.id.tv_wallet_user_money)
        headView = findViewById<CircleImageView>(R.id.img_wallet_user_head)
        commitView = findViewById<TextView>(R.id.tv_commit)
        goldInput = findViewById(R.id.ed_input_num)
        bearIdInput = findViewById(R.id.ed_input_id)

        viewModel = ViewModelProvider(viewModelStore, activityViewModelFactory()).get(GoldTranslateViewModel::class.java)

        moneyView.text = "${this.goldBalance}"
        showUserInfo()

        commitView.setOnClickListener(::onCommitClick)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing drops pending callbacks so they do not run against the views or dialog after
        // destroy.
        requestDisposable?.dispose()
        transferDisposable?.dispose()
    }

    override fun initTitleBar(title: String) {
        super.initTitleBar(title)
        // onCreate calls this override, so the record action is added together with the title.
        mTitleBar.addAction(object : TitleBar.TextAction("转赠记录") {
            override fun performAction(view: View) {
                GoldTranslateBillActivity.start(this@GoldTranslateActivity)
            }
        })
    }

    companion object {
        /**
         * goldNum becomes the GOLD_NUM extra that onCreate reads as the balance.
         */
        fun start(context: Context, goldNum : Float) {
            context.startActivity(
                Intent(context, GoldTranslateActivity::class.java)
                    .apply {
                        putExtra("GOLD_NUM",goldNum)
                    }
            )
        }
    }
}
