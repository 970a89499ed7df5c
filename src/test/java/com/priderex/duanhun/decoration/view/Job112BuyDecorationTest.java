package com.priderex.duanhun.decoration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;

/** Job 112: buying a headwear in the store; without enough gold the store asks to recharge. */
public class Job112BuyDecorationTest extends AppTestCase {

    /** Opens the own store of uid, waits for the first headwear to be chosen and confirms buying it. */
    private void buyFirstHeadwear(long uid) {
        loginAs(uid);
        DecorationStoreActivity store = start(DecorationStoreActivity.class, new Intent().putExtra("userId", uid));
        waitUntil("purchase prompt", () -> {
            if (DecorationTests.dialogText(R.id.title).equals("购买提示")) return true;
            store.findViewById(R.id.tv_buy).performClick();
            return false;
        });
        assertTrue(DecorationTests.dialogText(R.id.message).contains("星光头饰"));
        DecorationTests.confirmLatestDialog();
    }

    @Test
    public void buysAHeadwear() {
        buyFirstHeadwear(10001);
        waitUntil("bought", () -> DecorationTests.dialogText(R.id.tv_msg).endsWith("成功"));
    }

    @Test
    public void lowBalanceAsksToRecharge() {
        buyFirstHeadwear(10003);
        waitUntil("refused", () -> !DecorationTests.dialogText(R.id.message).contains("星光头饰")
                && !DecorationTests.dialogText(R.id.message).isEmpty());
        assertEquals("余额不足，请充值", DecorationTests.dialogText(R.id.message));
    }
}
