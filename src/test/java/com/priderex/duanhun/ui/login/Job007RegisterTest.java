/*
 * Covers phone registration across RegisterActivity and RegisterStep2Activity. On the first screen
 * the test asks the backend for an image code, reads it back, types it into the field with the
 * et_password id and submits. The started intent then opens step two, where an SMS code and a
 * matching password pair complete registration with a success toast and a nonzero current uid. The
 * other tests check that the agreement is required before the phone format is checked. They also
 * check that a wrong image code shows an error and keeps the first screen open without starting
 * step two.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: register a new account with a phone: image code, then SMS code and password; the new
 * account is logged in.
 */
public class Job007RegisterTest extends AppTestCase {
    /**
     * A different phone from the wrong-code test below, so each test reads the captcha for its own
     * number.
     */
    private static final String PHONE = "13900000077";

    @Test
    public void registerWithImageCodeThenSmsCodeAndPassword() {
        RegisterActivity first = start(RegisterActivity.class);
        ((EditText) first.findViewById(R.id.et_phone)).setText(PHONE);
        first.findViewById(R.id.btn_get_code).performClick();
        waitUntil("image code made", () -> backend().lastCaptcha(PHONE) != null);
        ((EditText) first.findViewById(R.id.et_password)).setText(backend().lastCaptcha(PHONE));
        first.findViewById(R.id.img_agreement).performClick();
        first.findViewById(R.id.btn_register).performClick();

        // Step two opens only after the backend answers the image code, so the started intent is
        // polled.
        waitUntil("second step opens", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterStep2Activity.class.getName(), next.getComponent().getClassName());

        RegisterStep2Activity second = start(RegisterStep2Activity.class, next);
        // Step two is not given the phone again; the SMS code is requested and read back for the
        // phone from step one.
        second.findViewById(R.id.btn_get_code).performClick();
        waitUntil("SMS code sent", () -> backend().lastSmsCode(PHONE) != null);
        ((EditText) second.findViewById(R.id.et_code)).setText(backend().lastSmsCode(PHONE));
        ((EditText) second.findViewById(R.id.et_password)).setText("c123456");
        ((EditText) second.findViewById(R.id.et_password_confirm)).setText("c123456");
        second.findViewById(R.id.tv_next).performClick();

        // The success toast is the signal. The uid check then shows the new account was logged in.
        waitUntil("registered and logged in", () -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void theAgreementAndPhoneAreChecked() {
        RegisterActivity activity = start(RegisterActivity.class);
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请勾选《用户协议》《隐私政策》才能使用", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_agreement).performClick();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("1390000");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongImageCodeKeepsTheRegisterScreenOpen() {
        String phone = "13900000078";
        RegisterActivity activity = start(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        waitUntil("image code made", () -> backend().lastCaptcha(phone) != null);
        // Chooses a code that differs from the real one: 1111 if the real code happens to be 0000.
        String wrong = "0000".equals(backend().lastCaptcha(phone)) ? "1111" : "0000";
        ((EditText) activity.findViewById(R.id.et_password)).setText(wrong);
        activity.findViewById(R.id.img_agreement).performClick();
        activity.findViewById(R.id.btn_register).performClick();

        waitUntil("code refused", () -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the user stays on the screen with the phone typed, to try the code again
        assertFalse(activity.isFinishing());
        // No intent was started, so step two never opened.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
