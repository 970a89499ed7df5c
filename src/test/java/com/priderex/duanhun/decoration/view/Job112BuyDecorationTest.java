/*
 * Store purchase flows for seeded users. buyFirstHeadwear logs in as the given uid and opens that
 * user's store. It keeps tapping tv_buy until the purchase prompt appears, checks that the prompt
 * names the headwear, and confirms. buysAHeadwear then waits for a success text in tv_msg, while
 * lowBalanceAsksToRecharge, run as 10003, waits for a new message to replace the prompt. The last
 * test renames an owned headwear and car locally and checks that each buy dialog shows the new
 * name.
 */
package com.priderex.duanhun.decoration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.SeatAndDreeActivity;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import org.junit.Test;

/** Job 112: buying a headwear in the store; without enough gold the store asks to recharge. */
public class Job112BuyDecorationTest extends AppTestCase {

    /** Opens the own store of uid, waits for the first headwear to be chosen and confirms buying it. */
    private void buyFirstHeadwear(long uid) {
        loginAs(uid);
        DecorationStoreActivity store = start(DecorationStoreActivity.class, new Intent().putExtra("userId", uid));
        // The click sits inside the poll, and each round first checks for the prompt, so tv_buy is
        // tapped only until the dialog is up.
        waitUntil("purchase prompt", () -> {
            // dialogText returns "" while no dialog is showing, so the title comparison is simply
            // false on early rounds.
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
        // Only the ending is checked, so any tv_msg text ending in that suffix counts as success.
        waitUntil("bought", () -> DecorationTests.dialogText(R.id.tv_msg).endsWith("成功"));
    }

    @Test
    public void lowBalanceAsksToRecharge() {
        buyFirstHeadwear(10003);
        // The message must no longer contain the headwear name and must be non-empty, so the wait
        // ends only after another dialog's message has replaced the prompt.
        waitUntil("refused", () -> !DecorationTests.dialogText(R.id.message).contains("星光头饰")
                && !DecorationTests.dialogText(R.id.message).isEmpty());
        assertEquals("余额不足，请充值", DecorationTests.dialogText(R.id.message));
    }

    @Test
    public void aNameWithTheCoinSignOpensTheRenewPrompt() {
        loginAs(10001);
        SeatAndDreeActivity page = start(SeatAndDreeActivity.class);
        waitUntil("my headwear and cars", () -> {
            MyDressFragment dress = DecorationTests.fragment(page, MyDressFragment.class);
            SeatHouseFragment cars = DecorationTests.fragment(page, SeatHouseFragment.class);
            // More than one row in each list means a real item follows the placeholder at index 0.
            return dress != null && dress.getDressAdapter() != null && dress.getDressAdapter().getData().size() > 1
                    && cars != null && cars.getSeatAdapter() != null && cars.getSeatAdapter().getData().size() > 1;
        });
        MyDressFragment dress = DecorationTests.fragment(page, MyDressFragment.class);
        HeadWearInfo headwear = dress.getDressAdapter().getData().get(1); // after the "wear none" entry
        headwear.setHeadwearName("金币皇冠");
        // showBuyDialog is called directly on the fragment with the renamed item, skipping the row
        // click.
        dress.showBuyDialog(headwear);
        assertTrue(DecorationTests.dialogText(R.id.message).contains("金币皇冠"));

        BaseQuickAdapter cars = DecorationTests.fragment(page, SeatHouseFragment.class).getSeatAdapter();
        ((CarInfo) cars.getData().get(1)).setName("金币跑车"); // after the "no car" entry
        View buy = new View(page);
        buy.setId(R.id.buy);
        // The car's buy dialog is opened by calling the item-child listener with a fresh View
        // whose id is R.id.buy, at position 1.
        cars.getOnItemChildClickListener().onItemChildClick(cars, buy, 1);
        assertTrue(DecorationTests.dialogText(R.id.message).contains("金币跑车"));
    }
}
