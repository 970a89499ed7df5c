/*
 * Checks the share code on InviteAwardActivity for 10001. Once the code field has text, the copy
 * button must show the success toast and put that exact text on the clipboard. The rule row must
 * start CommonWebViewActivity with the invite rule URL built from UriProvider.JAVA_WEB_URL and the
 * user's uid.
 */
package com.priderex.duanhun.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 123 (invite friends): the invite reward screen shows my share code, copies it and opens the
 * invite pages.
 */
public class Job123InviteAwardTest extends AppTestCase {

    @Test
    public void theShareCodeIsShownCopiedAndThePagesOpen() {
        loginAs(10001);
        InviteAwardActivity activity = start(InviteAwardActivity.class);
        EditText code = activity.findViewById(R.id.tv_share_code);
        waitUntil("share code shown", () -> code.getText().length() > 0);

        activity.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item is compared with the field's current text, so both sides read the
        // same code.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.rly_red_rule).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The uid query parameter is 10001, the account logged in above.
        assertEquals(UriProvider.JAVA_WEB_URL + "/qm/modules/rules/inviteRule.html?uid=10001", next.getStringExtra("url"));
    }
}
