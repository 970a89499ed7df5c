/*
 * Robolectric tests of binding an Alipay account with an SMS code. fill() logs in, types an
 * account and a name into the nested edit views, and asks for a code. It then waits until the test
 * backend has recorded a code for the account's phone number. The two tests enter either that code
 * or one that differs from it.
 */
package com.priderex.duanhun.ui.withdraw;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 104: an Alipay account is bound with the SMS code sent to my phone; a wrong code is refused. */
public class Job104BindAlipayTest extends AppTestCase {

    private BinderAlipayActivity fill() {
        loginAs(10002);
        BinderAlipayActivity page = start(BinderAlipayActivity.class);
        ((EditText) page.findViewById(R.id.et_phone).findViewById(R.id.edit)).setText("wanfeng@example.com");
        ((EditText) page.findViewById(R.id.et_name).findViewById(R.id.edit)).setText("晚风");
        page.findViewById(R.id.btn_get_code).performClick();
        // The code is sent to the logged-in user's own phone number, not to the account typed
        // above.
        waitUntil("sms code", () -> backend().lastSmsCode("13800000002") != null);
        return page;
    }

    @Test
    public void bindsWithTheSmsCode() {
        BinderAlipayActivity page = fill();
        ((TextView) page.findViewById(R.id.et_smscode)).setText(backend().lastSmsCode("13800000002"));
        page.findViewById(R.id.btn_binder).performClick();
        // The page closing is taken as the sign that the binding was accepted.
        waitUntil("bound", page::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefused() {
        BinderAlipayActivity page = fill();
        ((TextView) page.findViewById(R.id.et_smscode)).setText("000000".equals(backend().lastSmsCode("13800000002")) ? "111111" : "000000");
        page.findViewById(R.id.btn_binder).performClick();
        waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
