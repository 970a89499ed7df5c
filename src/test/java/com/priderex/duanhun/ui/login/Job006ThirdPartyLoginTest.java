/*
 * Checks the WeChat and QQ login buttons on LoginMainActivity. After the agreement is ticked, each
 * tap ends in a toast: the not-installed message for WeChat and one mentioning QQ. The page stays
 * open and no uid is set. A tap without the agreement is refused at once with the agreement
 * message.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: WeChat and QQ login. Their SDK stand-ins answer as when the other app is not installed:
 * the login fails with that message and the login page stays.
 */
public class Job006ThirdPartyLoginTest extends AppTestCase {

    @Test
    public void weChatAndQqLoginFailWithoutTheirApps() {
        LoginMainActivity activity = start(LoginMainActivity.class);
        activity.findViewById(R.id.img_agreement).performClick();

        // Resetting clears the previous toast, so the wait below can only match one raised by this
        // tap.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_wechat_login).performClick();
        waitUntil("WeChat login answered", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared again so the WeChat toast cannot satisfy the QQ wait.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_qq_login).performClick();
        waitUntil("QQ login answered", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("QQ"));

        assertFalse(activity.isFinishing());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    @Test
    public void theAgreementMustBeAccepted() {
        LoginMainActivity activity = start(LoginMainActivity.class);
        activity.findViewById(R.id.iv_wechat_login).performClick();
        assertEquals("请勾选《用户协议》《隐私政策》才能使用", ShadowToast.getTextOfLatestToast());
    }
}
