/*
 * Shows an invite-code screen in one of two modes, picked once from the launch intent: copying the
 * user's own code, or entering someone else's code. onCreate reads the mode, initViews binds the
 * views and sets their starting visibility, and initData subscribes to three view-model streams
 * before starting the matching query. The view-model results come back through the observers and
 * drive the UI. The single action button either copies the shown code to the clipboard or sends
 * the typed code to saveInviteCode.
 */
package com.priderex.duanhun.home.me.invite

import android.arch.lifecycle.ViewModelProvider
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.viewmodel.activityViewModelFactory

/**
 * 我的邀请码界面
 * 功能包括：
 * 1. 显示用户的邀请码
 * 2. 支持输入邀请码
 * 3. 支持复制邀请码
 * 4. 管理邀请码状态
 */
class MyInviteCodeActivity : BaseActivity() {

    /**
     * Lazily fetched from this activity's ViewModelStore, so the same instance survives
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(viewModelStore, activityViewModelFactory()).get(InviteViewModel::class.java)
    }

    // UI组件
    private lateinit var myInviteCodeLayout: View
    private lateinit var myInviteCodeText: TextView
    private lateinit var inviteButton: TextView
    private lateinit var invitedTipsText: TextView
    private lateinit var inputEdit: EditText
    private lateinit var shadowView: View
    
    // 标记是否显示我的邀请码
    private var showMyInvite = false

    /**
     * 初始化数据
     */
    private fun initData() {
        viewModel.inviteCodeLiveData.observe(this) { code -> updateInviteCode(code) }
        viewModel.saveMessageLiveData.observe(this) { message -> onSetCodeResult(message) }
        viewModel.inviteStatusLiveData.observe(this) { status -> onInviteStatus(status) }

        // The progress dialog is dismissed by updateInviteCode in copy mode, or by onInviteStatus
        // in fill-in mode.
        dialogManager.showProgressDialog(this)
        if (showMyInvite) {
            viewModel.queryMyInviteCode()
        } else {
            viewModel.queryMyInviteStatus()
        }
    }

    private fun updateInviteCode(code: String?) {
        myInviteCodeText.text = code
        dialogManager.dismissDialog()
    }

    private fun onSetCodeResult(message: String?) {
        // A null or empty message means the save succeeded and the screen closes. Any other text
        // is shown as the failure reason, and the screen stays open so the user can retry.
        if (message.isNullOrEmpty()) {
            toast("设置成功")
            finish()
        } else {
            toast("设置失败: $message")
        }
    }

    private fun onInviteStatus(status: Int?) {
        dialogManager.dismissDialog()
        // Status 0 keeps the locked invited state and 1 unlocks input. Any other value, including
        // null, only toasts, so the button stays disabled.
        when (status) {
            0 -> showInvitedState()
            1 -> showInputState()
            else -> toast("获取邀请码状态失败: $status")
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        myInviteCodeLayout = findViewById(R.id.ll_my_invite_code)
        myInviteCodeText = findViewById(R.id.tv_my_invite_code)
        inviteButton = findViewById(R.id.tv_invite_button)
        invitedTipsText = findViewById(R.id.tv_invited_tips)
        inputEdit = findViewById(R.id.edit_input)
        shadowView = findViewById(R.id.view_shadow)

        if (showMyInvite) {
            initTitleBar("我的邀请码")
            myInviteCodeLayout.visibility = View.VISIBLE
            inputEdit.visibility = View.GONE
            inviteButton.text = "复制"
        } else {
            initTitleBar("填写邀请码")
            myInviteCodeLayout.visibility = View.GONE
            inputEdit.visibility = View.VISIBLE
            // Fill-in mode starts locked with the button disabled, so nothing can be submitted
            // before onInviteStatus reports status 1.
            showInvitedState()
        }

        // One listener serves both modes, and onButtonClick dispatches on showMyInvite.
        inviteButton.setOnClickListener { onButtonClick(it) }
    }

    /**
     * 按钮点击处理
     */
    private fun onButtonClick(view: View) {
        if (showMyInvite) {
            copyInviteCode()
        } else {
            submitInviteCode()
        }
    }

    /**
     * 复制邀请码
     */
    private fun copyInviteCode() {
        val code = myInviteCodeText.text.toString()
        // The text is empty until inviteCodeLiveData delivers a code, or when it delivers null.
        if (code.isEmpty()) {
            toast("复制失败! 验证码为空")
        } else {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("message", code))
            toast("复制成功")
        }
    }

    /**
     * 提交邀请码
     */
    private fun submitInviteCode() {
        val code = inputEdit.text.toString()
        // Only a zero-length string is rejected, so input made only of spaces is still passed to
        // saveInviteCode.
        if (code.isEmpty()) {
            toast("验证码不能为空")
        } else {
            viewModel.saveInviteCode(code)
        }
    }

    /**
     * 显示输入状态
     */
    private fun showInputState() {
        inputEdit.visibility = View.VISIBLE
        invitedTipsText.visibility = View.GONE
        inviteButton.isEnabled = true
        shadowView.visibility = View.GONE
    }

    /**
     * 显示已邀请状态
     */
    private fun showInvitedState() {
        inputEdit.visibility = View.GONE
        invitedTipsText.visibility = View.VISIBLE
        inviteButton.isEnabled = false
        shadowView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews calls findViewById.
        setContentView(R.layout.activity_my_invite_code)
        showMyInvite = intent.getBooleanExtra("SHOW_MY_INVITE", false)
        initViews()
        initData()
    }

    companion object {
        /**
         * 启动Activity
         * @param context 上下文
         * @param showMyInvite 是否显示我的邀请码
         */
        fun start(context: Context, showMyInvite: Boolean) {
            Intent(context, MyInviteCodeActivity::class.java).apply {
                // This key must match the one read in onCreate. If it is missing, the screen falls
                // back to fill-in mode.
                putExtra("SHOW_MY_INVITE", showMyInvite)
                context.startActivity(this)
            }
        }
    }
}
