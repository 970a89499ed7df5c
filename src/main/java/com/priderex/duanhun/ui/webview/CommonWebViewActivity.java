/*
 * Hosts a WebView for the URL passed in the launch intent and links the page to native features.
 * onCreate binds the views, sets up the WebView with a WebJsBridge exposed to JavaScript as
 * androidJsObj, loads the page, and subscribes to RxBus and EventBus. When the page calls initNav
 * on the bridge, a WebJsEvent reaches this activity on the main thread. The activity keeps it in
 * jsBeanInfo and uses its type to pick the title-bar entry; the share entry later passes the same
 * jsBeanInfo to ShareModel. File chooser requests wait in filePathCallback until onActivityResult
 * answers them, and a simulated progress animation runs until onPageFinished.
 */
package com.priderex.duanhun.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.duanhun.ui.widget.ShareListenerKt;
import com.priderex.xchat_android_core.certification.event.CertificationResultEvent;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_core.web.event.WebViewRefreshEvent;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.DebounceUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener,
        ShareDialog.ShareActionListener {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Reported to the page through the bridge's getPosition; it is stored one higher than the
     * intent extra.
     */
    private int position;
    /**
     * Created during field initialisation on the main thread, so progressRunnable ticks on the UI
     * thread; onDestroy removes the callback and nulls this field.
     */
    private Handler progressHandler = new Handler();
    private CommonWebViewActivity hostActivity;
    private TextView rightTitle;
    private ImageView shareImage;
    /**
     * Last nav config the page sent through initNav; showRightEntry and onPlatformShare read it,
     * and it stays null until the page sends one.
     */
    private WebJsBeanInfo jsBeanInfo;
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending chooser callback from onShowFileChooser; onActivityResult answers it for request
     * 5174 and then clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private WebChromeClient chromeClient;
    private int progress;
    /**
     * Simulated loading progress: it adds 3 every 10 ms while below 96, so from 0 it reaches 96
     * after 32 ticks (about 320 ms) and stays there until onPageFinished sets the bar to 100.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 96) {
                progress += 3;
                progressBar.setProgress(progress);
                progressHandler.postDelayed(this, 10);
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // Starts the simulated progress before loading; initView must already have bound
        // progressBar.
        progressHandler.post(progressRunnable);

        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge creates its Handler here on the main thread, so the navigation actions it
        // posts run on the UI thread.
        WebJsBridge bridge = new WebJsBridge(webView, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later block mixed content by default; compatibility mode lets an HTTPS
            // page load some HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        bridge.setPosition(position);
        // Pages call the bridge's @JavascriptInterface methods through the global name
        // androidJsObj; WebView runs those calls on a background thread, not the UI thread.
        webView.addJavascriptInterface(bridge, "androidJsObj");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sets the bar to 100 and hides it. The progress field is left unchanged, so if
                // the page finishes before 96, progressRunnable keeps stepping the hidden bar.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page whose certificate check fails; the user
                // gets no prompt.
                handler.cancel();
            }
        });

        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Re-enables the crash reporter's JavaScript monitoring for this WebView on every
                // progress update.
                CrashReport.setJavascriptMonitor(webView, true);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title becomes empty, which clears the title bar and keeps contains below
                // from throwing.
                if (title == null) {
                    title = "";
                }
                mTitleBar.setTitle(title);
                // A page whose title contains this marker text triggers a camera permission
                // request.
                if (title.contains("实名认证")) {
                    permission();
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only one chooser request can be pending, so an older one is answered with null
                // to cancel it before the new callback is stored.
                if (CommonWebViewActivity.this.filePathCallback != null) {
                    CommonWebViewActivity.this.filePathCallback.onReceiveValue(null);
                    CommonWebViewActivity.this.filePathCallback = null;
                }

                CommonWebViewActivity.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 5174 routes the chosen files back to filePathCallback in
                    // onActivityResult.
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    // No app handles the chooser intent: the callback is dropped and false tells
                    // the WebView this method will not invoke it.
                    CommonWebViewActivity.this.filePathCallback = null;
                    return false;
                }
                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);

        // The title-bar back arrow behaves like onBackPressed: it steps back in page history and
        // finishes only when no history is left.
        if (mTitleBar != null) {
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        String userAgent = webView.getSettings().getUserAgentString();
        // The suffix is appended with no separating space, so pages can recognise the app from the
        // end of the user agent.
        webView.getSettings().setUserAgentString(userAgent + "bearApp");
    }

    private void initView() {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        rightTitle = (TextView) findViewById(R.id.tv_title_right);
        shareImage = (ImageView) findViewById(R.id.img_share);
        shareImage.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        initTitleBar("");

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        AbsNimLog.e("mylog", url);
        position = intent.getIntExtra("position", 0);
        // The intent default of 0 becomes 1; start() sets no position extra, so pages opened
        // through start() see position 1 from getPosition.
        position +=1;

        // Kept for permission(), which checks that the activity is not finishing before it asks.
        hostActivity = this;

        initView();
        // initView must run first because initData configures the webView and progressBar that
        // initView finds.
        initData();

        loadPageUrl(url);

        // initNav events come from the bridge's JavaScript thread, so observeOn moves handling to
        // the main thread where onWebJsEvent can touch views; bindUntilEvent ends the subscription
        // at DESTROY.
        RxBus.getInstance()
                .toObservable(WebJsEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWebJsEvent);
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (progressHandler != null) {
            // Removes pending progress ticks so none run against the bar after the activity is
            // destroyed.
            progressHandler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            progressHandler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onWebJsEvent(WebJsEvent event) throws Exception {
        WebJsBeanInfo beanInfo = event.getInfo();
        if (beanInfo != null) {
            // Stored before showRightEntry runs because that method takes the type from this field
            // and the data from its argument.
            jsBeanInfo = beanInfo;
            showRightEntry(beanInfo.getData());
        }
    }

    private void onShareFailed(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void showRightEntry(WebJsBeanInfo.DataBean data) {
        // Type 1 shows a text entry that loads the data's link in this WebView. Type 2 reveals the
        // share icon. Type 3 shows a text entry routed through ImActionRouter. Any other type
        // leaves the title bar unchanged.
        switch (jsBeanInfo.getType()) {
            case 1: {
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(data.getTitle());
                rightTitle.setOnClickListener(view -> openRightLink(data, view));
                break;
            }
            case 2: {
                shareImage.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(data.getTitle());
                rightTitle.setOnClickListener(view -> routeRightEntry(data, view));
                break;
            }
            default:
                break;
        }
    }

    private void onShareSuccess(String s) throws Exception {
        toast(s);
    }

    /**
     * 根据路由跳转
     */
    private void routeRightEntry(WebJsBeanInfo.DataBean info, View view) {
        // Passes the route type and value to ImActionRouter, the same dispatch the bridge's
        // jumpAppointPage uses.
        ImActionRouter.dispatchAction(this, info.getRouterType(), String.valueOf(info.getRouterVal()));
    }

    /**
     * 在WebView中加载链接
     */
    private void openRightLink(WebJsBeanInfo.DataBean info, View view) {
        // Loads the link inside the current WebView, so back returns to the page that offered the
        // entry.
        webView.loadUrl(info.getLink());
    }

    private void permission() {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            // Requests the camera with R.string.ask_again as the re-ask text; the granted callback
            // is empty, so no native action follows the grant.
            hostActivity.checkPermission(new PermissionActivity.PermissionCallback() {
                @Override
                public void superPermission() {
                }
            }, R.string.ask_again, Manifest.permission.CAMERA);
        }
    }

    /**
     * @param context 环境变量
     * @param url     需要的跳转的url
     */
    public static void start(Context context, String url) {
        // Skips the launch when DebounceUtils reports calls as too frequent for a 500 ms window,
        // which drops repeated taps.
        if (DebounceUtils.isTooFrequent(500L)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPlatformShare(Platform platform) {
        // Without an earlier initNav there is no share data, so picking a platform does nothing.
        if (jsBeanInfo != null) {
            // The success message or the error's message is shown as a toast; handleSchedulers
            // supplies the threading.
            ShareModel.get()
                    .shareH5(jsBeanInfo.getData(), platform)
                    .compose(RxHelper.handleSchedulers())
                    .subscribe(this::onShareSuccess, this::onShareFailed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCertificationResultEvent(CertificationResultEvent event) {
        // Calls the page's global renderByStatus with the status inserted as source text, so
        // status 2 runs renderByStatus(2).
        webView.evaluateJavascript("renderByStatus(" + event.getStatus() + ")", null);
    }

    public void loadPageUrl(String pageUrl) {
        webView.loadUrl(pageUrl);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5173 serves the single-Uri uploadCallback and 5174 the array callback from
        // onShowFileChooser; each callback is answered once and cleared, so a later chooser
        // request starts fresh.
        if (requestCode == 5173) {
            if (uploadCallback == null) {
                return;
            }
            Uri result = null;
            // A cancelled pick or an empty result reports null to the page.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 5174) {
            if (filePathCallback == null) {
                return;
            }
            // parseResult yields null on cancel, which tells the page that no file was chosen.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share: {
                ShareDialog dialog = new ShareDialog(this);
                dialog.setType(4);
                dialog.setShareActionListener(this);
                // The dialog is shown only while the window has focus; otherwise the tap does
                // nothing.
                if (hasWindowFocus()) {
                    dialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives every String posted to the default EventBus and shows it as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareViewRedError(String errorMessage) {
        toast(errorMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRefreshWebView(WebViewRefreshEvent event) {
        // Reloads the launch url rather than the current page, so in-page navigation is discarded;
        // an empty url skips the reload.
        if (!StringUtil.isEmpty(url)) {
            loadPageUrl(url);
        }
    }

    @Override
    public void onReportClick() {
        // Each of the three share dialog actions hands this activity to a different
        // ShareListenerKt helper.
        ShareListenerKt.applyShareListenerTertiary(this);
    }

    @Override
    public void onDeleteClick() {
        ShareListenerKt.applyShareListener(this);
    }

    @Override
    public void onInAppShareClick() {
        ShareListenerKt.applyShareListenerSecondary(this);
    }
}
