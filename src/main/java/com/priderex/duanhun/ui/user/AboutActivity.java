/*
 * Shows the about screen: onCreate inflates the layout, sets the title, binds the version and
 * slogan views plus two agreement links, then fills in the version text. Each link opens
 * CommonWebViewActivity on a URL taken from UriProvider.
 */
package com.priderex.duanhun.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    TextView versionView;
    TextView sloganView;


    private void initData() {
        // The about_version_name resource serves as a format pattern, and the installed app's
        // version name is its only argument.
        versionView.setText(String.format(Locale.getDefault(), getString(R.string.about_version_name), BasicConfig.getLocalVersionName(getApplication())));

    }


    private void openPrivacyPolicy(View v) {
        CommonWebViewActivity.start(this, UriProvider.getPrivacyPolicy());
    }

    private void openUserAgreement(View v) {
        CommonWebViewActivity.start(this, UriProvider.getUserAgreement());
    }

    private void bindViews() {
        versionView = (TextView) findViewById(R.id.versions);
        sloganView = (TextView) findViewById(R.id.about_slogan);

        findView(R.id.tv_agreement1).setOnClickListener(this::openPrivacyPolicy);
        findView(R.id.tv_agreement2).setOnClickListener(this::openUserAgreement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar(getString(R.string.title_about_text));
        // bindViews has to follow setContentView so the lookups find views, and it has to precede
        // initData, which writes into versionView.
        bindViews();
        initData();

    }


}
