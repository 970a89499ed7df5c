package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import quicklogin.auth.core.ShanYanManager;

/**
 * Job 3: one-click carrier login. The carrier SDK stand-ins give no token here, so the login page
 * falls back to the phone + SMS code login, as its code says.
 */
public class Job003OneKeyLoginTest extends AppTestCase {

    @Test
    public void oneClickLoginWithoutCarrierTokenFallsBackToPhoneLogin() {
        // SplashActivity starts the SDK after the privacy consent.
        ShanYanManager.getInstance().startTask(RuntimeEnvironment.getApplication(), "YOUR_SHANYAN_APP_ID", (code, result) -> { });
        LoginMainActivity activity = start(LoginMainActivity.class);
        idle();
        // The pre-fetch in onCreate fails without changing screens.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        activity.findViewById(R.id.stv_login).performClick();

        waitUntil("phone login opens", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && PhoneLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
