/*
 * Opens account deletion from the settings screen. cnedelet starts CommonWebViewActivity with
 * UriProvider.getDelAccountURL() as its url extra, and the test starts that web screen with the
 * same intent to check that its WebView loaded the URL.
 */
package com.priderex.duanhun.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;

import org.junit.Test;

/**
 * Job 15: deleting the account is an H5 page opened from the settings.
 */
public class Job015DeleteAccountTest extends AppTestCase {

    @Test
    public void deleteAccountOpensItsPage() {
        loginAs(10001);
        NewSettingActivity activity = start(NewSettingActivity.class);
        activity.findViewById(R.id.cnedelet).performClick();

        // The intent is only recorded, so the web screen is started by hand below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UriProvider.getDelAccountURL(), next.getStringExtra("url"));

        CommonWebViewActivity page = start(CommonWebViewActivity.class, next);
        // The shadow records the URL passed to loadUrl; nothing is fetched.
        assertEquals(UriProvider.getDelAccountURL(), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
