package com.priderex.duanhun.ui.withdraw;

import static org.junit.Assert.assertEquals;

import com.minebex.xinyue.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 105: a bank card is bound for withdrawal with the SMS code sent to my phone. */
public class Job105BindBankCardTest extends AppTestCase {

    @Test
    public void bindsWithTheSmsCode() {
        loginAs(10002);
        bindBankCard("晚风", "13800000002");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
