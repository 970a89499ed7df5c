/*
 * Shows a web page in a dialog anchored to the bottom of the screen, with JavaScript on and a
 * WebJsBridge exposed to the page. newInstance stores the address in the arguments under "URL".
 * onCreateView inflates the layout and calls setupWebView, which sets both lateinit views; this
 * must happen before onViewCreated reads the key and loads the page. onCreateDialog and onStart
 * shape the window. onDestroyView removes the bridge under the same "androidJsObj" name it was
 * added with and destroys the WebView.
 */
package com.priderex.duanhun.ui.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.minebex.xinyue.R
import com.priderex.xchat_android_library.utils.DensityUtils
import com.tencent.bugly.crashreport.CrashReport

/**
 * 支持js交互
 */

class WebViewDialogFragment : DialogFragment() {

    companion object Factory {

        /**
         * The address goes into the arguments bundle rather than a field, so onViewCreated can
         * still read it after the framework recreates the fragment.
         */
        fun newInstance(url: String) : WebViewDialogFragment = WebViewDialogFragment().apply {
            val bundle = Bundle()
            bundle.putString("URL", url)
            arguments = bundle
        }
    }

    private lateinit var mProgressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var chromeClient: WebChromeClient

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(view: View) {

        // Both views come from layout_new_web_view_dialog, and every later use of the lateinit
        // fields depends on this assignment.
        webView = view.findViewById(R.id.webview)

        mProgressBar = view.findViewById(R.id.progress_bar)

        webView.setBackgroundColor(Color.TRANSPARENT)

        // 设置Web视图
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // The fragment is registered as the bridge's callback before the bridge is exposed to the
        // page by addJavascriptInterface below.
        val webJsBridge = WebJsBridge(webView, activity)
        webJsBridge.setJsCallback(this)

        //兼容https中引入http资源
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webView.addJavascriptInterface(webJsBridge, "androidJsObj")
        webView.webViewClient = object : WebViewClient() {
            // The bar is forced to full and hidden when a page finishes, and nothing in this class
            // shows it again for later pages.
            override fun onPageFinished(view: WebView, url: String) {
                mProgressBar.progress = 100
                mProgressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling refuses the connection, so a page with a certificate error does not
                // load.
                handler.cancel()
            }
        }

        chromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // This runs on every progress update, so the Bugly monitor is injected again each
                // time the page reports progress.
                CrashReport.setJavascriptMonitor(webView, true) //注入后即能获取该页面发生的 JavaScript Exception
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(mWebView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                           fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                return true
            }
        }
        webView.webChromeClient = chromeClient

        // A fixed suffix is appended to the default user agent the WebView reports.
        webView.settings.userAgentString = webView.settings.userAgentString + "bearApp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MainDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        //靠近屏幕底部。
        val window = dialog.window
        // With a transparent window background, only the layout's own background is visible, and
        // the dialog sits at the bottom with its own animation.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = it.attributes
            wlp.windowAnimations = R.style.DialogAnimation
            window.setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_new_web_view_dialog, container)
        setupWebView(root)
        return root
    }

    override fun onStart() {
        super.onStart()

        dialog?.run {
            val window = this.window
            // The width fills the screen and the height is fixed at 660 dp in pixels. This is done
            // in onStart, when the dialog window exists.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this@WebViewDialogFragment.context, 660f))
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // A missing bundle or key gives an empty string rather than null, so loadUrl always gets a
        // non-null argument.
        val loadUrl = bundle?.run {
            bundle.getString("URL")
        } ?: ""
        webView.loadUrl(loadUrl)
    }

    override fun onDestroyView() {
        // Loading stops and the bridge is detached before destroy, since the WebView can't be used
        // after it is destroyed.
        webView.stopLoading()
        webView.removeJavascriptInterface("androidJsObj")
        webView.destroy()
        super.onDestroyView()
    }
}
