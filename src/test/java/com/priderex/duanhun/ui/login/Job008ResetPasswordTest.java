/*
 * Runs the forgotten-password reset for phone 13800000002 across ResetPswActivity and
 * ResetPswNextActivity, then logs in through AuthModel with the new password. The first screen
 * checks the SMS code and passes account id 10002 in the ACCOUNT extra to the second. On the
 * second screen, the fields with the et_phone and et_code ids hold the new password and its
 * confirmation. The second test starts that screen directly with built extras and checks that a
 * letters-only password and two unequal passwords are refused.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: reset a forgotten login password with an SMS code, then log in with the new one.
 */
public class Job008ResetPasswordTest extends AppTestCase {
    private static final String PHONE = "13800000002";

    @Test
    public void resetByCodeThenLogInWithTheNewPassword() {
        ResetPswActivity first = start(ResetPswActivity.class);
        ((EditText) first.findViewById(R.id.et_phone)).setText(PHONE);
        first.findViewById(R.id.btn_get_code).performClick();
        waitUntil("SMS code sent", () -> backend().lastSmsCode(PHONE) != null);
        ((EditText) first.findViewById(R.id.et_code)).setText(backend().lastSmsCode(PHONE));
        first.findViewById(R.id.btn_next).performClick();

        waitUntil("next step opens", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ResetPswNextActivity.class.getName(), next.getComponent().getClassName());
        // The account id travels as a long extra, and 0 is the default if it is missing.
        assertEquals(10002L, next.getLongExtra("ACCOUNT", 0));

        ResetPswNextActivity second = start(ResetPswNextActivity.class, next);
        ((EditText) second.findViewById(R.id.et_phone)).setText("b654321");
        ((EditText) second.findViewById(R.id.et_code)).setText("b654321");
        second.findViewById(R.id.btn_next).performClick();
        waitUntil("reset done", () -> "重置密码成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Errors are ignored, so the wait below passes only once the new password logs 10002 in.
        AuthModel.get().login("6100002", "b654321", "").subscribe(s -> { }, e -> { });
        waitUntil("logged in with the new password", () -> AuthModel.get().getCurrentUid() == 10002);
    }

    @Test
    public void weakOrMismatchedPasswordsAreRefused() {
        // Building the extras by hand skips the first screen. The toasts below are asserted
        // without waiting, so these checks run before any request.
        Intent intent = new Intent().putExtra("ACCOUNT", 10002L).putExtra("PHONE", PHONE).putExtra("CODE", "123456");
        ResetPswNextActivity activity = start(ResetPswNextActivity.class, intent);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("abcdef");
        ((EditText) activity.findViewById(R.id.et_code)).setText("abcdef");
        activity.findViewById(R.id.btn_next).performClick();
        // "abcdef" is the same in both fields, so this toast comes from the password rule, which
        // letters alone fail.
        assertEquals("请核对密码要求！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("abc123");
        ((EditText) activity.findViewById(R.id.et_code)).setText("abc124");
        activity.findViewById(R.id.btn_next).performClick();
        // abc123 and abc124 both pass the rule, so only their inequality is left to refuse.
        assertEquals("两次输入密码不相等", ShadowToast.getTextOfLatestToast());
    }
}
