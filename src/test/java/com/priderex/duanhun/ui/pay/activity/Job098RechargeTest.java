/*
 * Follows a recharge from RechargeActivity to PaymentActivity and back. Once products and channels
 * have loaded, the test picks alipay and checks the intent sent to PaymentActivity. It then starts
 * that activity itself with the same intent. The result intent is handed back through
 * receiveResult, because recorded intents are not delivered between activities here. The toast
 * must then show the result's own message.
 */
package com.priderex.duanhun.ui.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.pay.PaymentActivity;
import com.priderex.xchat_android_core.pay.bean.PaymentResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 98: recharge. The order is made, the Alipay stand-in answers unpaid (the user left the
 * cashier), and the screen says what the code says for a cancelled payment.
 */
public class Job098RechargeTest extends AppTestCase {

    @Test
    public void alipayOrderStaysUnpaid() {
        loginAs(10001);
        RechargeActivity recharge = start(RechargeActivity.class);
        RecyclerView products = recharge.findViewById(R.id.recycleView);
        // Products and the default channel selection both load asynchronously; wxpay being
        // selected shows the channels have arrived.
        waitUntil("charge products and pay channels",
                () -> products.getAdapter().getItemCount() > 0 && recharge.findViewById(R.id.wxpay).isSelected());

        recharge.findViewById(R.id.alipay).performClick();
        recharge.findViewById(R.id.commint).performClick();
        // The intent is only recorded and nothing starts, which is why PaymentActivity is started
        // by hand below.
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("alipay", pay.getStringExtra(PaymentActivity.KEY_CHANNEL));

        PaymentActivity payment = start(PaymentActivity.class, pay);
        waitUntil("payment answered", payment::isFinishing);
        Intent data = shadowOf(payment).getResultIntent();
        PaymentResult result = data.getParcelableExtra(PaymentActivity.KEY_PAY_RESULT);
        // The code must be anything but 9000 for the order to count as unpaid here.
        assertNotEquals("9000", result.getCode());

        shadowOf(recharge).receiveResult(pay, Activity.RESULT_OK, data);
        assertEquals(result.getMsg(), ShadowToast.getTextOfLatestToast());
    }
}
