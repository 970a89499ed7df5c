/*
 * Checks NewSettingActivity for 10001. It reads the phone and both password rows, then clicks each
 * entry and takes from the shadow the intent it would start: ModifyPwdActivity in type 1 or 2, the
 * FAQ page in CommonWebViewActivity, FeedbackActivity, and nothing for the phone row. Another test
 * clears the cache and reads the size label. The older SettingActivity works the same way when
 * started, and its logout button ends the session.
 */
package com.priderex.duanhun.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 115: the settings screen shows the account's bindings and opens the password, help and
 * other screens; clearing the cache reports it.
 */
public class Job115SettingsTest extends AppTestCase {

    private static String text(NewSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAccountAndOpenItsScreens() {
        loginAs(10001);
        NewSettingActivity activity = start(NewSettingActivity.class);
        assertEquals("13800000001", text(activity, R.id.phonenumber));
        // Both password rows show the same label, as 10001 has both passwords set.
        assertEquals("修改", text(activity, R.id.textloginpsw));
        assertEquals("修改", text(activity, R.id.texpaypsw));

        activity.findViewById(R.id.loginpassword).performClick();
        // getNextStartedActivity takes each intent off the queue, so every later click is checked
        // against its own intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        activity.findViewById(R.id.paypassword).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));

        activity.findViewById(R.id.cnthelp).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The FAQ page is built on IM_SERVER_URL.
        assertEquals(UriProvider.IM_SERVER_URL + "/qm/modules/rules/faq.html", next.getStringExtra("url"));

        activity.findViewById(R.id.cnl_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A bound phone is not bound again.
        activity.findViewById(R.id.cntphone).performClick();
        // peek finding nothing shows the phone row queued no intent.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void clearingTheCacheReportsIt() {
        loginAs(10001);
        NewSettingActivity activity = start(NewSettingActivity.class);
        activity.findViewById(R.id.cntcash).performClick();
        waitUntil("cache cleared", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the size label reads 0K.
        assertEquals("0K", text(activity, R.id.cache));
    }

    @Test
    public void theOlderSettingsScreenWorksWhenStarted() {
        loginAs(10001);
        SettingActivity activity = start(SettingActivity.class);
        activity.findViewById(R.id.rly_login_pwd).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        activity.findViewById(R.id.rly_community_norms).performClick();
        // The community rules page is built on JAVA_WEB_URL, not IM_SERVER_URL.
        assertEquals(UriProvider.JAVA_WEB_URL + "/qm/modules/rules/community-norms.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        activity.findViewById(R.id.btn_login_out).performClick();
        // The looper runs so the logout completes before the uid is checked.
        idle();
        assertEquals(0, com.priderex.xchat_android_core.auth.AuthModel.get().getCurrentUid());
    }
}
