/*
 * Shows a modal consent dialog with policy text. The text has two tappable links and bold
 * permission labels, and the user's choice goes back through a callback. onCreateDialog builds a
 * window that neither a touch outside nor the back key can cancel. onCreateView inflates the
 * layout and hands it to initViews, and onStart fixes the window size. initViews builds one
 * SpannableString and finds link and label positions by searching identical copies of that text.
 * The buttons only invoke the callback with CODE_AGREE or CODE_DISAGREE, and closing the dialog is
 * left to whoever set the callback.
 */
package com.priderex.duanhun.policy

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_library.utils.DensityUtils

class PolicyDialog : DialogFragment() {

    /**
     * The button listeners read this at click time, so setting it before or after the view is
     * created both work; while it is null, taps on either button do nothing.
     */
    private var callback: ((Int) -> Unit)? = null

    companion object {
        // 0同意 1不同意
        private const val CODE_AGREE = 0
        private const val CODE_DISAGREE = 1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With this, the outside-touch setting and the key listener below, the user can leave only
        // through the two buttons unless code dismisses the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            // A transparent window background means only the inflated layout's own background
            // shows around the content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setOnKeyListener(BackKeyListener())
        return dialog
    }

    // Consumes the back key so the dialog cannot be dismissed with it
    class BackKeyListener : DialogInterface.OnKeyListener {
        /**
         * Returns true for both the down and the up events of the back key, so neither reaches the
         * dialog; any other key returns false and is handled normally.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and wired up here, so its spans and listeners are in place before
        // onStart sizes the window.
        val view = inflater.inflate(R.layout.layout_new_policy_dialog, container)
        initViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The size is applied here, once the dialog window exists, and DensityUtils converts 300
        // by 500 dp to pixels so it scales with screen density.
        window?.setLayout(
            DensityUtils.dip2px(context, 300f),
            DensityUtils.dip2px(context, 500f)
        )
    }

    /**
     * Bolds only the first occurrence of s. The searched string must match the text given to the
     * SpannableString character for character, or the offsets land on the wrong characters. A
     * label that is not found makes indexOf return -1, and it is skipped silently.
     */
    private fun boldSpan(s: String, spannableString: SpannableString) {
        val start: Int = ("欢迎您使用云朵乐园。请您点击《隐私政策》和《用户协议》查看详细信息。当你点击“同意”即表示你已充分阅读、理解并接受上述指引、协议的全部内容。\n" +
                "\n" +
                "1、我们非常重视用户的隐私和个人信息保护。你在使用我们的产品或服务时，我们会遵循正当、合法、必要的原则，出于隐私保护指引所述的目的，为实现你使用的相关功能，根据情景申请获取和使用你的相关信息\n" +
                "\n" +
                "2、使用过程中，我们可能会出于以下目的申请以下相关权限，在您表示同意下我们可能会收集联络方式、位置信息、设备信息，以下杈限末经您同意我们不会默认开启并使用，旦我们不会出售或出租您的任何信息：\n" +
                "电话权限：用于获取IMEl、MAC地址等设备识别符以判断用户身份、保障您的账号安全；\n" +
                "申请系统设备权限：收集设备信息、日志信息，用于信息推送和安全风控；\n" +
                "访问相册或外部存储信息权限：为帮助你在个人资料页、聊天或动态中发布图片，以及保存图片到你的相册；\n" +
                "定位权限：用于帮助你使用首页房间分类中附近的人功能；\n" +
                "麦克风权限：用于帮助你进行音频通话或音频录制；\n" +
                "摄像头权限：用于帮助你拍摄图片以供设置头像、实名认证扫脸、发布动态；\n" +
                "访问音乐资料库权限：用于帮助你播放本地音乐。\n" +
                "\n" +
                "3、您可以访问、更正、删除个人信息、\n" +
                "\n" +
                "我们也提供账号注销、投诉方式。")
            .indexOf(s)
        if (start != -1) {
            // The end is start plus s.length, so for example "定位权限" gets a span four characters
            // long.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + s.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    private fun initViews(view: View) {
        // A disagree tap reports CODE_DISAGREE, which is 1, and the dialog stays open.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { callback?.invoke(CODE_DISAGREE) }

        view.findViewById<View>(R.id.tv_ok).setOnClickListener {
            callback?.invoke(CODE_AGREE)
        }

        val contentTv = view.findViewById<TextView>(R.id.tv_content)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        // "《隐私政策》" comes after the fourteen characters "欢迎您使用云朵乐园。请您点击", so privacyIndex is 14.
        val privacyIndex =
            ("欢迎您使用云朵乐园。请您点击《隐私政策》和《用户协议》查看详细信息。当你点击“同意”即表示你已充分阅读、理解并接受上述指引、协议的全部内容。\n" +
                    "\n" +
                    "1、我们非常重视用户的隐私和个人信息保护。你在使用我们的产品或服务时，我们会遵循正当、合法、必要的原则，出于隐私保护指引所述的目的，为实现你使用的相关功能，根据情景申请获取和使用你的相关信息\n" +
                    "\n" +
                    "2、使用过程中，我们可能会出于以下目的申请以下相关权限，在您表示同意下我们可能会收集联络方式、位置信息、设备信息，以下杈限末经您同意我们不会默认开启并使用，旦我们不会出售或出租您的任何信息：\n" +
                    "电话权限：用于获取IMEl、MAC地址等设备识别符以判断用户身份、保障您的账号安全；\n" +
                    "申请系统设备权限：收集设备信息、日志信息，用于信息推送和安全风控；\n" +
                    "访问相册或外部存储信息权限：为帮助你在个人资料页、聊天或动态中发布图片，以及保存图片到你的相册；\n" +
                    "定位权限：用于帮助你使用首页房间分类中附近的人功能；\n" +
                    "麦克风权限：用于帮助你进行音频通话或音频录制；\n" +
                    "摄像头权限：用于帮助你拍摄图片以供设置头像、实名认证扫脸、发布动态；\n" +
                    "访问音乐资料库权限：用于帮助你播放本地音乐。\n" +
                    "\n" +
                    "3、您可以访问、更正、删除个人信息、\n" +
                    "\n" +
                    "我们也提供账号注销、投诉方式。").indexOf("《隐私政策》")
        // This is the displayed text, and it must stay equal to the copies searched for
        // privacyIndex, protocolIndex and in boldSpan.
        val span = SpannableString(
            "欢迎您使用云朵乐园。请您点击《隐私政策》和《用户协议》查看详细信息。当你点击“同意”即表示你已充分阅读、理解并接受上述指引、协议的全部内容。\n" +
                    "\n" +
                    "1、我们非常重视用户的隐私和个人信息保护。你在使用我们的产品或服务时，我们会遵循正当、合法、必要的原则，出于隐私保护指引所述的目的，为实现你使用的相关功能，根据情景申请获取和使用你的相关信息\n" +
                    "\n" +
                    "2、使用过程中，我们可能会出于以下目的申请以下相关权限，在您表示同意下我们可能会收集联络方式、位置信息、设备信息，以下杈限末经您同意我们不会默认开启并使用，旦我们不会出售或出租您的任何信息：\n" +
                    "电话权限：用于获取IMEl、MAC地址等设备识别符以判断用户身份、保障您的账号安全；\n" +
                    "申请系统设备权限：收集设备信息、日志信息，用于信息推送和安全风控；\n" +
                    "访问相册或外部存储信息权限：为帮助你在个人资料页、聊天或动态中发布图片，以及保存图片到你的相册；\n" +
                    "定位权限：用于帮助你使用首页房间分类中附近的人功能；\n" +
                    "麦克风权限：用于帮助你进行音频通话或音频录制；\n" +
                    "摄像头权限：用于帮助你拍摄图片以供设置头像、实名认证扫脸、发布动态；\n" +
                    "访问音乐资料库权限：用于帮助你播放本地音乐。\n" +
                    "\n" +
                    "3、您可以访问、更正、删除个人信息、\n" +
                    "\n" +
                    "我们也提供账号注销、投诉方式。"
        )
        val privacyClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebViewActivity.start(context, UriProvider.getPrivacyPolicy())
            }

            // super applies the default link color and underline; the lines after it switch to the
            // theme color, drop the underline and clear any shadow.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_theme)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }


        // Styled the same as privacyClickSpan; only the address it passes to
        // CommonWebViewActivity.start differs.
        val protocolClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebViewActivity.start(context, UriProvider.getUserAgreement())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_theme)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        if (privacyIndex != -1) {
            // The length 6 covers the title together with its two brackets, so with privacyIndex
            // 14 the link spans indices 14 to 19, ending before 20.
            span.setSpan(privacyClickSpan, privacyIndex, privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        val protocolIndex =
            ("欢迎您使用云朵乐园。请您点击《隐私政策》和《用户协议》查看详细信息。当你点击“同意”即表示你已充分阅读、理解并接受上述指引、协议的全部内容。\n" +
                    "\n" +
                    "1、我们非常重视用户的隐私和个人信息保护。你在使用我们的产品或服务时，我们会遵循正当、合法、必要的原则，出于隐私保护指引所述的目的，为实现你使用的相关功能，根据情景申请获取和使用你的相关信息\n" +
                    "\n" +
                    "2、使用过程中，我们可能会出于以下目的申请以下相关权限，在您表示同意下我们可能会收集联络方式、位置信息、设备信息，以下杈限末经您同意我们不会默认开启并使用，旦我们不会出售或出租您的任何信息：\n" +
                    "电话权限：用于获取IMEl、MAC地址等设备识别符以判断用户身份、保障您的账号安全；\n" +
                    "申请系统设备权限：收集设备信息、日志信息，用于信息推送和安全风控；\n" +
                    "访问相册或外部存储信息权限：为帮助你在个人资料页、聊天或动态中发布图片，以及保存图片到你的相册；\n" +
                    "定位权限：用于帮助你使用首页房间分类中附近的人功能；\n" +
                    "麦克风权限：用于帮助你进行音频通话或音频录制；\n" +
                    "摄像头权限：用于帮助你拍摄图片以供设置头像、实名认证扫脸、发布动态；\n" +
                    "访问音乐资料库权限：用于帮助你播放本地音乐。\n" +
                    "\n" +
                    "3、您可以访问、更正、删除个人信息、\n" +
                    "\n" +
                    "我们也提供账号注销、投诉方式。").indexOf("《用户协议》")
        if (protocolIndex != -1) {
            // "《用户协议》" follows "和" at index 20, so protocolIndex is 21 and the link covers indices
            // 21 to 26.
            span.setSpan(protocolClickSpan, protocolIndex, protocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Each of these labels appears once in the text, so boldSpan's first-match search bolds
        // exactly that occurrence.
        boldSpan("电话权限", span)
        boldSpan("申请系统设备权限", span)
        boldSpan("访问相册或外部存储信息权限", span)
        boldSpan("定位权限", span)
        boldSpan("麦克风权限", span)
        boldSpan("摄像头权限", span)
        boldSpan("访问音乐资料库权限", span)
        // Assigned last, so the TextView receives the text with every link and bold span already
        // attached.
        contentTv.text = span
    }

    /**
     * Replaces any earlier callback; passing null turns both buttons into no-ops.
     */
    fun setCallback(callback: ((flag: Int) -> Unit)?) {
        this.callback = callback
    }
}
