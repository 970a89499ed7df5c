/*
 * Opens the wallet for user 10001, waits for the gold balance to load and checks both balances. It
 * then clicks the gold block and expects RechargeActivity to be the next started activity.
 */
package com.priderex.duanhun.ui.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;

import org.junit.Test;

/** Job 97: my wallet shows the gold and crystal balances and leads on to recharge. */
public class Job097MyWalletTest extends AppTestCase {

    @Test
    public void showsBalancesAndOpensRecharge() {
        loginAs(10001);
        MyWalletActivity wallet = start(MyWalletActivity.class);
        TextView gold = wallet.findViewById(R.id.tv_wallet_gold_num);
        TextView crystal = wallet.findViewById(R.id.tv_wallet_crystal_num);
        // Commas are stripped and only the prefix is compared, so "88,888.00" and "88888" both
        // pass.
        waitUntil("wallet loaded", () -> gold.getText().toString().replace(",", "").startsWith("88888"));
        // The regex drops a trailing dot with its zeros, so "520.0" and "520.00" both become
        // "520", while "520.5" stays as it is and fails.
        assertEquals("520", crystal.getText().toString().replaceAll("\\.0+$", ""));

        wallet.findViewById(R.id.my_wallet_gold).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }
}
