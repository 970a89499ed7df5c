/*
 * Shows the withdrawal rules: a titled screen whose WebView loads a fixed rules page on the
 * server.
 */
package com.priderex.duanhun.ui.withdraw;

import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.UriProvider;

public class WithdrawRuleActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        initTitleBar("提现规则");

        webView = this.findViewById(R.id.wv_view);
        // The page path is appended to UriProvider.IM_SERVER_URL, so the server base decides where
        // the rules load from.
        webView.loadUrl(UriProvider.IM_SERVER_URL + "/qm/modules/rules/withdraw.html");
    }
}
