/*
 * Opens MyIncomeActivity as 10001 and waits for the crystal balance text to start with 520. It
 * then taps withdraw and checks that WithdrawActivity is started, polling because the page makes
 * its withdraw check before starting it.
 */
package com.priderex.duanhun.ui.income.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.withdraw.WithdrawActivity;

import org.junit.Test;

/** Job 107: my income shows the crystal balance; withdraw opens once the account may withdraw. */
public class Job107MyIncomeTest extends AppTestCase {

    @Test
    public void showsCrystalsAndOpensWithdraw() {
        loginAs(10001);
        MyIncomeActivity page = start(MyIncomeActivity.class);
        TextView balance = page.findViewById(R.id.tv_my_income_diamond_balance);
        // startsWith accepts any formatting after the 520 figure, such as decimals or a unit.
        waitUntil("balance", () -> balance.getText().toString().startsWith("520"));

        page.findViewById(R.id.btn_my_income_withdraw).performClick();
        waitUntil("withdraw check", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }
}
