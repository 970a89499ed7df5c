/*
 * Collects a four-digit password to turn teen mode (the parent mode flag on the cached login user)
 * on or off, and sends it through UserModel. When the flag is off, the password is entered twice:
 * the first button click stores it and clears the field, and the second click checks it and
 * submits. When the flag is on, the title and button are hidden and the field is centred, so
 * typing the fourth digit submits at once. After a reply with no error the cached flag is flipped
 * locally, and the screen closes whatever the result.
 */
package com.priderex.duanhun.youngboy

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.common.widget.PinEntryEditText
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_core.user.bean.UserInfo
import com.priderex.xchat_android_core.utils.net.NoWarnObserver

class YoungBoyPwdActivity : BaseActivity() {

    /**
     * 首次输入密码
     */
    private var savedPassword: String? = null
    private lateinit var titleText: TextView
    private lateinit var nextButton: TextView
    /**
     * Overlay on the next button, shown while the button is disabled and hidden once four digits
     * are typed.
     */
    private lateinit var shadowView: View
    private lateinit var passwordInput: PinEntryEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youngboy_pwd)
        titleText = findViewById(R.id.text)
        nextButton = findViewById(R.id.next)
        shadowView = findViewById(R.id.view_next)
        passwordInput = findViewById(R.id.password)
        val userInfo = UserModel.get().cacheLoginUserInfo
        if (userInfo != null && userInfo.isParentMode) {
            this.initTitleBar("关闭青少年模式")
        } else {
            this.initTitleBar("开启青少年模式")
        }
        setupViews()
    }

    /**
     * Needs the views bound in onCreate first, and closes the screen when there is no cached user.
     */
    protected fun setupViews() {
        this.initTitleBar("")
        val userInfo: UserInfo? = UserModel.get().getCacheLoginUserInfo()
        if (userInfo == null) {
            toast("用户信息为空，请重新登录")
            finish()
            return
        }
        val isPatriarchMode = userInfo.isParentMode
        // In parent mode only the password field stays, so the text watcher below submits
        // directly.
        if (isPatriarchMode) {
            titleText.visibility = View.GONE
            nextButton.visibility = View.GONE
            centerPasswordField()
        }

        nextButton.setOnClickListener {
            // The button label tracks the stage: "下一步" is the first entry and any other label is
            // the confirm step.
            if ("下一步" == nextButton.text.toString()) {
                savedPassword = passwordInput.text.toString()
                passwordInput.setText("")
                titleText.text = "再次输入密码"
                nextButton.text = "完成"
            } else {
                // A second entry that the first does not contain shows a toast and keeps the
                // screen open; with no first entry the check is skipped.
                if (savedPassword != null && !savedPassword!!.contains(passwordInput.text.toString())) {
                    toast("两次密码不一致")
                    return@setOnClickListener
                }
                submitPatriarchMode()
            }
        }

        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Exactly four characters enables the next step, and any other length disables it
                // again.
                if (s.length == 4) {
                    // 输入框居中时没有下一步按钮，输满四位直接提交
                    if (nextButton.visibility == View.GONE) {
                        submitPatriarchMode()
                    } else {
                        setNextEnabled(true)
                    }
                } else {
                    setNextEnabled(false)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * 提交父权模式
     */
    private fun submitPatriarchMode() {
        val userInfo: UserInfo? = UserModel.get().getCacheLoginUserInfo()
        if (userInfo == null) {
            toast("用户信息为空，请重新登录")
            return
        }

        // The wait dialog is dismissed in the observer callback, whether or not there is an error.
        dialogManager?.showWaitDialog(context)
        val model = UserModel.get()
        // The second argument is 1 to turn the mode on (flag currently false) and 0 to turn it
        // off.
        model.openOrClosePatriarchMode(
            DESAndBase64(passwordInput.text.toString()),
            run { if (!userInfo.isParentMode) 1 else 0 }).subscribe(object : NoWarnObserver<String>() {
            override fun accept(t: String?, error: String?) {
                super.accept(t, error)
                dialogManager?.dismissSafely()
                if (error == null) {
                    if(UserModel.get().cacheLoginUserInfo != null) {
                        // The toast reads the flag before it is flipped, so a user in parent mode
                        // sees "closed".
                        toast(
                            if (UserModel.get().getCacheLoginUserInfo()?.isParentMode == true) "青少年模式已关闭" else "青少年模式已开启"
                        )
                        // Mirrors the server change in the cached user: true becomes false and
                        // false becomes true, with null treated as false.
                        UserModel.get().getCacheLoginUserInfo()?.isParentMode = (UserModel.get().getCacheLoginUserInfo()?.isParentMode ?: false).not()
                        UserModel.get().cacheLoginUserInfo?.setHasSetParentPwd(true)
                    }
                    finish()
                } else {
                    toast(error)
                    finish()
                }
            }
        })

    }

    private fun centerPasswordField() {
        val layoutParams = passwordInput.layoutParams
        // Only changes LinearLayout parameters; with any other parent the field keeps its layout.
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            passwordInput.layoutParams = layoutParams
        }
    }


    private fun setNextEnabled(enabled: Boolean) {
        nextButton.isClickable = enabled
        // Disabling only shows the overlay and blocks clicks; the background set here stays.
        if (enabled) {
            nextButton.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            shadowView.visibility = View.GONE
        } else {
            shadowView.visibility = View.VISIBLE
        }
    }
}
