/*
 * Exercises BinderPhoneActivity for a logged-in account without a phone. sendCodeTo types the
 * phone, asks for an SMS code, copies the code recorded by backend() into the code field, and
 * returns the screen ready for btn_binder. The tests cover the success path (toast, cached phone,
 * screen closing), a number another account already holds, and the checks that run before any
 * request.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10: bind a phone number with an SMS code.
 */
public class Job010BindPhoneTest extends AppTestCase {

    /**
     * Returns with both fields filled but not submitted, so each caller clicks btn_binder itself.
     */
    private BinderPhoneActivity sendCodeTo(String phone) {
        BinderPhoneActivity activity = start(BinderPhoneActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        // The wait ends only once backend() holds a code for this exact phone, so the next line
        // never types null.
        waitUntil("SMS code sent", () -> backend().lastSmsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.et_smscode)).setText(backend().lastSmsCode(phone));
        return activity;
    }

    @Test
    public void aNewPhoneIsBound() {
        loginAs(10002);
        BinderPhoneActivity activity = sendCodeTo("13900000010");
        activity.findViewById(R.id.btn_binder).performClick();

        // The cached phone is read right after this toast, so the wait comes first.
        waitUntil("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000010", UserModel.get().getCacheLoginUserInfo().getPhone());
        waitUntil("screen closes", activity::isFinishing);
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() {
        loginAs(10002);
        // The settings screen shows this number as account 10001's phone, so it belongs to an
        // account other than 10002.
        BinderPhoneActivity activity = sendCodeTo("13800000001");
        activity.findViewById(R.id.btn_binder).performClick();

        waitUntil("refused", () -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreChecked() {
        loginAs(10002);
        BinderPhoneActivity activity = start(BinderPhoneActivity.class);
        // With both fields empty the check fails before any request, so the toast is asserted at
        // once without a wait.
        activity.findViewById(R.id.btn_binder).performClick();
        assertEquals("手机号跟短信验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("139");
        // A three-digit phone is refused locally at the get-code step.
        activity.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }
}
