/*
 * Drives LoginActivity in both of its modes. The first test logs 13800000002 in with an SMS code
 * fetched from the backend, then expects account 10002 with IM login and the screen closing. The
 * second switches to password mode. There a password in the wrong format is refused with a toast,
 * and a longer one logs in 10002 with the login name 6100002.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 4 and 5 on the older login screen (LoginActivity, which nothing opens; it works when
 * started): SMS code login by default, account + password after switching.
 */
public class Job005LegacyLoginScreenTest extends AppTestCase {

    @Test
    public void codeLoginThenPasswordLogin() {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        activity.findViewById(R.id.tv_send_code).performClick();
        waitUntil("SMS code sent", () -> backend().lastSmsCode("13800000002") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(backend().lastSmsCode("13800000002"));
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        activity.findViewById(R.id.stv_login).performClick();
        waitUntil("logged in by code", () -> AuthModel.get().getCurrentUid() == 10002 && AuthModel.get().isImLogin());
        waitUntil("screen closes", activity::isFinishing);
    }

    @Test
    public void passwordModeChecksTheInput() {
        LoginActivity activity = start(LoginActivity.class);
        // Switches the screen from code login to login name and password.
        activity.findViewById(R.id.tv_login_type).performClick();
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("6100002");
        ((EditText) activity.findViewById(R.id.et_password)).setText("a12");
        // "a12" fails the password format check, while "a123456", the same start made longer,
        // passes it below.
        activity.findViewById(R.id.stv_login).performClick();
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_password)).setText("a123456");
        activity.findViewById(R.id.stv_login).performClick();
        // The 6100002 login name and this password belong to account 10002 on the backend.
        waitUntil("logged in by password", () -> AuthModel.get().getCurrentUid() == 10002);
    }
}
