/*
 * Tests phone plus SMS code login on PhoneLoginActivity against the test backend, which records
 * each SMS code it sends per phone. openWithCode starts the screen, requests a code, waits for the
 * backend to hold it and ticks the agreement, so each login test starts from that state. The tests
 * cover a good code logging in 10001, a wrong code being refused, a phone with two accounts
 * showing the account choice, and a banned account being told. The last test covers the agreement,
 * empty-phone and bad-phone checks.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: log in with phone number and SMS code.
 */
public class Job004PhoneSmsLoginTest extends AppTestCase {
    /**
     * The phone the backend ties to account 10001, as the first test shows.
     */
    private static final String PHONE = "13800000001";

    private PhoneLoginActivity openWithCode(String phone) {
        PhoneLoginActivity activity = start(PhoneLoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        // The code is read back from the backend, so it must exist before the tests type it.
        waitUntil("SMS code sent", () -> backend().lastSmsCode(phone) != null);
        // The agreement is ticked after the code request. Login is refused without it, as the last
        // test shows.
        activity.findViewById(R.id.img_agreement).performClick();
        return activity;
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        PhoneLoginActivity activity = openWithCode(PHONE);
        ((EditText) activity.findViewById(R.id.et_code)).setText(backend().lastSmsCode(PHONE));
        activity.findViewById(R.id.stv_login).performClick();

        // Both the uid and the IM login must hold before the login counts as done.
        waitUntil("logged in", () -> AuthModel.get().getCurrentUid() == 10001 && AuthModel.get().isImLogin());
        waitUntil("login screen closes", activity::isFinishing);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        PhoneLoginActivity activity = openWithCode(PHONE);
        // Picks a code that differs from the real one: if the sent code happens to be 000000,
        // 111111 is used instead.
        String wrong = "000000".equals(backend().lastSmsCode(PHONE)) ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.et_code)).setText(wrong);
        activity.findViewById(R.id.stv_login).performClick();

        // The toast from sending the code is still the latest, so the wait skips it and waits for
        // the error that follows.
        waitUntil("error shown", () -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().contains("验证码已发送"));
        assertFalse(activity.isFinishing());
        // The current uid stays 0, so no account was logged in.
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void aPhoneWithTwoAccountsAsksWhichOne() {
        PhoneLoginActivity activity = openWithCode("13800000003");
        ((EditText) activity.findViewById(R.id.et_code)).setText(backend().lastSmsCode("13800000003"));
        activity.findViewById(R.id.stv_login).performClick();

        // The choice dialog is found by its fragment tag once the login answer lists two accounts
        // for this phone.
        waitUntil("account choice shown", () -> activity.getSupportFragmentManager().findFragmentByTag("MultiAccountSelectDialog") != null);
        AccountSelectDialog dialog = (AccountSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("MultiAccountSelectDialog");
        // Pressing next without picking keeps the first account, which the wait expects to be
        // 10003.
        dialog.getView().findViewById(R.id.tv_next).performClick();

        waitUntil("logged in with the first account", () -> AuthModel.get().getCurrentUid() == 10003 && AuthModel.get().isImLogin());
    }

    @Test
    public void aBannedAccountIsTold() {
        PhoneLoginActivity activity = openWithCode("13800000011");
        ((EditText) activity.findViewById(R.id.et_code)).setText(backend().lastSmsCode("13800000011"));
        activity.findViewById(R.id.stv_login).performClick();

        // Checks that the latest dialog is showing and that its view tree holds the ban text.
        waitUntil("ban dialog shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您被封号了"));
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void emptyPhoneAndMissingAgreementAreCheckedFirst() {
        // Without openWithCode, nothing is filled in and the agreement is unticked.
        PhoneLoginActivity activity = start(PhoneLoginActivity.class);
        activity.findViewById(R.id.stv_login).performClick();
        // The agreement is checked before the phone, so an empty form gets the agreement message
        // first.
        assertEquals("请勾选《用户协议》《隐私政策》才能使用", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_agreement).performClick();
        activity.findViewById(R.id.stv_login).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("1380000");
        // A seven-digit number fails the phone format check when the code is requested, and no
        // code reaches the backend.
        activity.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(backend().lastSmsCode("1380000") == null);
    }
}
