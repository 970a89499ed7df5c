/*
 * Checks the invite code screen in its two modes. With SHOW_MY_INVITE set it shows 10001's code
 * and copies it; without that extra, 10002 types a code and submits it. The first test carries
 * 10001's code into 10002's session across a logout, so the two logins must run in that order. The
 * second test covers the empty-input and unknown-code refusals.
 */
package com.priderex.duanhun.home.me.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 18: see and copy my invite code; a user who was not invited yet enters someone's code once.
 */
public class Job018InviteCodeTest extends AppTestCase {

    private String myCode() {
        // The true extra selects the show-my-code mode; the other tests start the screen without
        // it and get the input mode.
        MyInviteCodeActivity mine = start(MyInviteCodeActivity.class, new Intent().putExtra("SHOW_MY_INVITE", true));
        TextView code = mine.findViewById(R.id.tv_my_invite_code);
        // The code arrives asynchronously, so it is read only once it is non-empty.
        waitUntil("code shown", () -> code.getText().length() > 0);
        mine.findViewById(R.id.tv_invite_button).performClick();
        // The toast is checked right after the click, so copying must finish synchronously.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the shown code exactly.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        return code.getText().toString();
    }

    @Test
    public void anInviteCodeIsShownCopiedAndEnteredOnce() {
        loginAs(10001);
        String code = myCode();
        AuthModel.get().logout().subscribe();
        // idle lets the logout complete before 10002 logs in.
        idle();

        loginAs(10002);
        MyInviteCodeActivity fill = start(MyInviteCodeActivity.class);
        TextView button = fill.findViewById(R.id.tv_invite_button);
        // Text is entered only after the button is enabled.
        waitUntil("input offered", button::isEnabled);
        ((EditText) fill.findViewById(R.id.edit_input)).setText(code);
        button.performClick();
        waitUntil("saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // A successful entry also closes the screen.
        waitUntil("screen closes", fill::isFinishing);
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        loginAs(10002);
        MyInviteCodeActivity fill = start(MyInviteCodeActivity.class);
        TextView button = fill.findViewById(R.id.tv_invite_button);
        waitUntil("input offered", button::isEnabled);
        // With no text, the refusal toast is checked at once, with no wait.
        button.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) fill.findViewById(R.id.edit_input)).setText("NOSUCHCODE");
        button.performClick();
        // The unknown code is refused later, so the test waits and matches only the start of the
        // toast.
        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast().startsWith("设置失败"));
        assertTrue(!fill.isFinishing());
    }
}
