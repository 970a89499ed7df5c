/*
 * Follows withdraw from InviteAwardActivity into RedPacketWithdrawActivity for account 10001. It
 * then checks that screen: two withdrawal tiers, a balance of 0 and the Alipay binding panel
 * shown. Picking the first tier through the adapter's click listener must show btn_withdraw_un and
 * hide btn_withdraw.
 */
package com.priderex.duanhun.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.wallet.RedPacketWithdrawActivity;

import org.junit.Test;

/**
 * Job 108: from the invite reward screen, withdraw opens the red-packet withdrawal; with no invited
 * friends yet the balance is 0, a tier can only be shown as out of reach, and Alipay is still to bind.
 */
public class Job108InviteRewardWithdrawTest extends AppTestCase {

    @Test
    public void withdrawOpensTheTiersAndABalanceOfNothingReachesNone() {
        loginAs(10001);
        InviteAwardActivity invite = start(InviteAwardActivity.class);
        // The click repeats inside the wait, because the next screen starts only after the check
        // named here has answered. peek leaves the intent in place for the read below.
        waitUntil("the phone check", () -> {
            invite.findViewById(R.id.img_withdraw).performClick();
            return shadowOf(invite).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(RedPacketWithdrawActivity.class.getName(), next.getComponent().getClassName());

        RedPacketWithdrawActivity withdraw = start(RedPacketWithdrawActivity.class, next);
        RecyclerView tiers = withdraw.findViewById(R.id.recyclerView);
        waitUntil("two tiers", () -> tiers.getAdapter().getItemCount() == 2);
        waitUntil("the balance", () -> "0".contentEquals(((TextView) withdraw.findViewById(R.id.tv_red_num)).getText()));
        waitUntil("the Alipay panel", () -> withdraw.findViewById(R.id.rly_binder).getVisibility() == View.VISIBLE);

        BaseQuickAdapter adapter = (BaseQuickAdapter) tiers.getAdapter();
        // The listener is called directly with a null view, so this works only while the listener
        // never touches its view argument. Position 0 is the first tier.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0); // 10 packets, none owned
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.btn_withdraw_un).getVisibility());
        assertEquals(View.GONE, withdraw.findViewById(R.id.btn_withdraw).getVisibility());
    }
}
