/*
 * Robolectric tests of the withdraw screen that pick the third tier through the tier adapter's
 * click listener and read the dialog the withdraw button opens. Each test first waits for the
 * three tiers and the balance text, since both arrive asynchronously and a click before then would
 * act on an empty page. The second test raises the balance first: another account sends a gift,
 * logs out, and the receiver logs in and binds a bank card before the page starts.
 */
package com.priderex.duanhun.ui.withdraw;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 103: withdrawing; a tier above the crystal balance is answered with the balance notice. */
public class Job103WithdrawTest extends AppTestCase {

    @Test
    public void tierAboveTheBalanceIsRefused() {
        loginAs(10001);
        WithdrawActivity page = start(WithdrawActivity.class);
        RecyclerView tiers = page.findViewById(R.id.recyclerView);
        waitUntil("withdraw tiers", () -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() == 3);
        waitUntil("withdraw account", () -> ((TextView) page.findViewById(R.id.tv_wallet_user_money)).getText().length() > 0);

        BaseQuickAdapter adapter = (BaseQuickAdapter) tiers.getAdapter();
        // The listener is called directly with a null view, so the tier is chosen without laying
        // out the list. With 1000 crystals needed and 520 held, the tier is too dear.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2); // 100元 = 1000 crystals, 520 owned
        page.findViewById(R.id.btn_withdraw).performClick();

        // The refusal comes as a dialog, not a toast, so the latest shown dialog carries the
        // message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("余额不足"));
    }

    @Test
    public void aTierForTheBankCardGoesOnWithABoundCardAndNoAlipay() {
        loginAs(10006);
        // blockingFirst holds the test until the gift is sent. The 657 crystals it adds to the 520
        // give the 1177 waited for below.
        GiftModel.get().sendPersonalGift(2, 5, 10001, 1, "", false).blockingFirst(); // 1314 gold: 657 crystals to 10001
        // The sender logs out before the receiver logs in, so the withdraw page runs as the
        // receiver.
        AuthModel.get().logout();
        idle();

        loginAs(10001);
        bindBankCard("星河", "13800000001");

        WithdrawActivity page = start(WithdrawActivity.class);
        RecyclerView tiers = page.findViewById(R.id.recyclerView);
        waitUntil("withdraw tiers", () -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() == 3);
        // Waiting for the "1177" prefix makes sure the page shows the balance after the gift, not
        // an earlier one.
        waitUntil("withdraw account", () -> ((TextView) page.findViewById(R.id.tv_wallet_user_money)).getText().toString().startsWith("1177"));

        BaseQuickAdapter adapter = (BaseQuickAdapter) tiers.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2); // 100元: the bank card's tier
        // The toast record is cleared here so the null check below only sees toasts raised by this
        // click.
        ShadowToast.reset();
        page.findViewById(R.id.btn_withdraw).performClick();

        // No toast and a confirmation dialog show the request passed its checks. With 1177
        // crystals, the 1000-crystal tier is affordable.
        assertNull(ShadowToast.getTextOfLatestToast());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("您将要提现100元"));
    }
}
