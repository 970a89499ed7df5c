/*
 * Covers the payment password through ModifyPwdActivity and the typing helper of
 * Job011LoginPasswordTest. In type 2, 10002, who has none yet, sets a first one; 10001 changes
 * theirs with the old one; and four digits are refused locally. For a forgotten password,
 * VerifyPhoneActivity with isForgetPwd prefills the bound phone, sends and checks an SMS code,
 * then opens ModifyPwdActivity in type 3. The test runs that screen to set a new password without
 * the old one.
 */
package com.priderex.duanhun.ui.setting;

import static com.priderex.duanhun.ui.setting.Job011LoginPasswordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 12: set the payment password (six digits) when there is none, change it when there is one.
 */
public class Job012PayPasswordTest extends AppTestCase {

    @Test
    public void aFirstPayPasswordIsSet() {
        loginAs(10002);
        ModifyPwdActivity activity = start(ModifyPwdActivity.class, new Intent().putExtra("type", 2));
        // No current password is typed, because 10002 has no payment password yet.
        type(activity, R.id.ed_pwd, "135790");
        type(activity, R.id.ed_sure_pwd, "135790");
        activity.findViewById(R.id.btn_commit).performClick();

        waitUntil("set", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast and the cached flag arrive separately, so the flag is waited on too.
        waitUntil("known as set", () -> UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd());
    }

    @Test
    public void thePayPasswordIsChanged() {
        loginAs(10001);
        ModifyPwdActivity activity = start(ModifyPwdActivity.class, new Intent().putExtra("type", 2));
        // 10001 already has a payment password, so the old one has to be given.
        type(activity, R.id.ed_current_pwd, "123456");
        type(activity, R.id.ed_pwd, "246801");
        type(activity, R.id.ed_sure_pwd, "246801");
        activity.findViewById(R.id.btn_commit).performClick();

        waitUntil("changed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd());
    }

    @Test
    public void aPayPasswordMustHaveSixDigits() {
        loginAs(10002);
        ModifyPwdActivity activity = start(ModifyPwdActivity.class, new Intent().putExtra("type", 2));
        // Four digits are refused before any request, so the toast is checked at once.
        type(activity, R.id.ed_pwd, "1357");
        type(activity, R.id.ed_sure_pwd, "1357");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("密码长度必须为6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainAfterThePhoneCode() {
        loginAs(10001);
        VerifyPhoneActivity verify = start(VerifyPhoneActivity.class, new Intent().putExtra("isForgetPwd", true));
        // The phone field comes prefilled with the account's bound number.
        assertEquals("13800000001", ((android.widget.EditText) verify.findViewById(R.id.et_phone)).getText().toString());
        verify.findViewById(R.id.btn_get_code).performClick();
        waitUntil("SMS code sent", () -> backend().lastSmsCode("13800000001") != null);
        ((android.widget.EditText) verify.findViewById(R.id.et_code)).setText(backend().lastSmsCode("13800000001"));
        verify.findViewById(R.id.btn_regist).performClick();

        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        waitUntil("new pay password asked", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        // Type 3 is the mode reached after the phone check; the screen started from it takes no
        // current password.
        assertEquals(3, next.getIntExtra("type", 0));

        // Starting with the very intent recorded keeps its type 3 extra.
        ModifyPwdActivity set = start(ModifyPwdActivity.class, next);
        type(set, R.id.ed_pwd, "975310");
        type(set, R.id.ed_sure_pwd, "975310");
        set.findViewById(R.id.btn_commit).performClick();
        waitUntil("set", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
