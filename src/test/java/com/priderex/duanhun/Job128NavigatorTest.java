/*
 * Uses a started UserGuideActivity as the host Activity for AppNavigator and UserNavigator. After
 * each call, it reads the started intent back from the host's shadow. Most navigators start their
 * screen at once, so a single read follows each call. openUserInfo starts its screen only after
 * the user is loaded, so the test first waits with a peek, which leaves the intent queued.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.priderex.duanhun.ui.login.RegisterActivity;
import com.priderex.duanhun.ui.login.ResetPswActivity;
import com.priderex.duanhun.ui.setting.NewSettingActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.union.UnionActivity;
import com.priderex.duanhun.user.UserHomepageActivity;
import com.priderex.xchat_android_core.UriProvider;

import org.junit.Test;

/**
 * Job 128: AppNavigator (and UserNavigator beside it) open the app's screens from anywhere; the
 * user page is opened after the user is loaded.
 */
public class Job128NavigatorTest extends AppTestCase {

    /**
     * Pops the next intent started from host and returns its target class name; a missing intent
     * or component throws, which fails the test.
     */
    private static String next(UserGuideActivity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void navigatorsOpenTheirScreens() {
        loginAs(10001);
        UserGuideActivity host = start(UserGuideActivity.class);

        AppNavigator.openNewSetting(host);
        assertEquals(NewSettingActivity.class.getName(), next(host));
        AppNavigator.openUnion(host);
        assertEquals(UnionActivity.class.getName(), next(host));
        UserNavigator.openForgetPassword(host);
        assertEquals(ResetPswActivity.class.getName(), next(host));
        UserNavigator.openRegister(host);
        assertEquals(RegisterActivity.class.getName(), next(host));

        AppNavigator.openContactLink(host);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets its address as the "url" extra, which must equal the contact link
        // from UriProvider.
        assertEquals(UriProvider.getContactLink(), web.getStringExtra("url"));

        UserNavigator.openUserInfo(host, 10002);
        // Peeking does not consume the intent, so getNextStartedActivity below still finds it.
        waitUntil("user page opens", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent user = shadowOf(host).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), user.getComponent().getClassName());
        // A default of 0 makes a missing TARGET_UID extra fail instead of passing.
        assertEquals(10002L, user.getLongExtra("TARGET_UID", 0));
    }
}
