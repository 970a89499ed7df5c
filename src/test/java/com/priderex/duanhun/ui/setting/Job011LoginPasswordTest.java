/*
 * Changes the login password through ModifyPwdActivity started with type 1. The static type helper
 * fills the inner EditText of a SuperEditText and is imported by the pay-password tests. The tests
 * cover a change proven by logging out and back in with the new password, the local checks for a
 * mismatch and a refused password, and a wrong old password.
 */
package com.priderex.duanhun.ui.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.SuperEditText;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: change the login password (old one, then the new one twice).
 */
public class Job011LoginPasswordTest extends AppTestCase {

    /**
     * It is package-visible and static so Job012PayPasswordTest can import it; the id must name a
     * SuperEditText, or the cast fails.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((SuperEditText) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void theLoginPasswordIsChanged() {
        loginAs(10001);
        // Type 1 opens the login-password mode; the payment password uses 2.
        ModifyPwdActivity activity = start(ModifyPwdActivity.class, new Intent().putExtra("type", 1));
        type(activity, R.id.ed_current_pwd, "a123456");
        type(activity, R.id.ed_pwd, "n654321");
        type(activity, R.id.ed_sure_pwd, "n654321");
        activity.findViewById(R.id.btn_commit).performClick();

        waitUntil("changed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("screen closes", activity::isFinishing);

        // Only a fresh login with ID 6100001 and the new password reaching uid 10001 shows the
        // change was kept.
        AuthModel.get().logout().subscribe();
        AuthModel.get().login("6100001", "n654321", "").subscribe(s -> { }, e -> { });
        waitUntil("logged in with the new password", () -> AuthModel.get().getCurrentUid() == 10001);
    }

    @Test
    public void weakOrDifferentPasswordsAreRefused() {
        loginAs(10001);
        ModifyPwdActivity activity = start(ModifyPwdActivity.class, new Intent().putExtra("type", 1));
        type(activity, R.id.ed_current_pwd, "a123456");
        type(activity, R.id.ed_pwd, "n654321");
        // The two entries differ only in the last digit, so the mismatch toast comes first.
        type(activity, R.id.ed_sure_pwd, "n654322");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // The pair now matches, and seven letters are still refused by the local password rule.
        type(activity, R.id.ed_pwd, "abcdefg");
        type(activity, R.id.ed_sure_pwd, "abcdefg");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("密码不能少于6位或为弱密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        loginAs(10001);
        ModifyPwdActivity activity = start(ModifyPwdActivity.class, new Intent().putExtra("type", 1));
        type(activity, R.id.ed_current_pwd, "x999999");
        type(activity, R.id.ed_pwd, "n654321");
        type(activity, R.id.ed_sure_pwd, "n654321");
        activity.findViewById(R.id.btn_commit).performClick();
        // Any toast other than the success text counts as the refusal.
        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null && !"修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
