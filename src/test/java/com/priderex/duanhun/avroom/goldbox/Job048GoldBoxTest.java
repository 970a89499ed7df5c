/*
 * Tests the gold box screens. It buys keys and opens a box as 10001, has 10003 with 50 gold fail
 * to open ten or buy three, checks that the picker's diamond-egg button starts GoldBoxActivity,
 * and parses a prize message that lacks a count. Key counts are read from the "钥匙: N" label by
 * count. Every tap that follows another tap closely is preceded by passTheTapThrottle, which moves
 * the test clock forward so the app's half-second tap filter does not drop it.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.management.ManagementFactory;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 48: keys are bought with gold and each opening spends one and shows its prize; opening with
 * too little gold for the missing keys says so, and too little gold cannot buy them.
 */
public class Job048GoldBoxTest extends AppTestCase {

    @Test
    public void buyKeysThenOpenABox() {
        loginAs(10001);
        GoldBoxActivity activity = start(GoldBoxActivity.class);
        TextView keys = activity.findViewById(R.id.tv_box_key_num);
        waitUntil("keys shown", () -> String.valueOf(keys.getText()).startsWith("钥匙: "));
        // The starting count is taken from the label, so the checks below do not depend on how
        // many keys 10001 already had.
        int before = count(keys);
        activity.findViewById(R.id.tv_box_buy_key).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.et_buy_key_count)).setText("3");
        buy.findViewById(R.id.btn_buy_key_ok).performClick();
        // Buying 3 must raise the shown count by exactly 3. Opening one box then spends one,
        // leaving before + 2.
        waitUntil("keys bought", () -> count(keys) == before + 3);
        // The open tap would follow the buy tap within the throttle window on the test clock, so
        // the clock is moved on first.
        passTheTapThrottle();
        activity.findViewById(R.id.tv_box_open_one).performClick();
        waitUntil("box opened", () -> count(keys) == before + 2);
    }

    @Test
    public void withoutKeysOpeningOffersToBuyAndLowGoldCannotBuy() {
        loginAs(10003); // 50 gold, a key costs 20
        GoldBoxActivity activity = start(GoldBoxActivity.class);
        TextView keys = activity.findViewById(R.id.tv_box_key_num);
        waitUntil("keys shown", () -> String.valueOf(keys.getText()).equals("钥匙: 0"));
        passTheTapThrottle();
        activity.findViewById(R.id.tv_box_open_ten).performClick(); // ten keys cost 200 gold
        // With no keys and 50 gold, opening ten shows an AlertDialog offering to buy keys.
        waitUntil("buy offer", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        activity.findViewById(R.id.tv_box_buy_key).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.et_buy_key_count)).setText("3");
        buy.findViewById(R.id.btn_buy_key_ok).performClick();
        // Three keys at 20 gold each cost 60, more than the 50 held. The purchase is refused with
        // a toast, and the count stays 0.
        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, count(keys));
    }

    @Test
    public void thePickerOpensTheChosenBox() {
        loginAs(10001);
        EggChooseActivity picker = start(EggChooseActivity.class);
        passTheTapThrottle();
        View pager = picker.findViewById(R.id.vp_gift_guid);
        // The picker's pager is measured and laid out at 1080×1920 so its page views exist for
        // findViewById.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        pager.findViewById(R.id.btn_diamond_egg).performClick(); // on the first page of the picker
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GoldBoxActivity.class.getName(), next.getComponent().getClassName());
        // The diamond-egg button passes isDiamondEgg = 2; the default of 0 would show the extra
        // was missing.
        assertEquals(2, next.getIntExtra("isDiamondEgg", 0));
    }

    @Test
    public void aPrizeMessageWithoutACountStillReadsItsOtherFields() {
        JSONObject data = new JSONObject();
        data.put("uid", 10001L);
        data.put("nick", "星河");
        data.put("roomUid", 10001L);
        data.put("prizeName", "钻戒");
        data.put("prizeId", 4);
        data.put("boxTypeStr", "开金蛋获得");
        data.put("platformValue", 520);
        data.put("actType", 2);
        // The packed data must parse into a RoomBoxPrizeAttachment, or the cast fails. The JSON
        // carries no prize count.
        RoomBoxPrizeAttachment prize = (RoomBoxPrizeAttachment) new CustomAttachParser().parse(CustomAttachParser.packData(26, 262, data));
        // The missing count reads as 0 while every other field still comes through.
        assertEquals(0, prize.getPrizeNum());
        assertEquals("开金蛋获得", prize.getBoxTypeStr());
        assertEquals(520, prize.getPlatformValue());
        assertEquals(2, prize.getActType());
    }

    /**
     * A tap within half a second of the last one anywhere in the app is dropped (ClickUtils, on the
     * test clock that starts again with each test): the clock moves past any earlier tap.
     */
    private static void passTheTapThrottle() {
        // taps grows with each call, so successive calls advance by strictly larger amounts.
        taps++;
        // Advances by 10,000 ms plus 1,000 per call plus the JVM's uptime. For example, on the
        // second call with an uptime of 4,000 ms the clock moves 10,000 + 2,000 + 4,000 = 16,000
        // ms, far past the half-second gap.
        ShadowSystemClock.advanceBy(10_000 + 1_000L * taps + ManagementFactory.getRuntimeMXBean().getUptime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Static, so the count carries across every test in this class.
     */
    private static int taps;

    /**
     * Parses the number after the four-character prefix "钥匙: ", so "钥匙: 12" gives 12. Any other
     * text gives -1, which never matches a real count.
     */
    private static int count(TextView keys) {
        String text = String.valueOf(keys.getText());
        return text.startsWith("钥匙: ") ? Integer.parseInt(text.substring(4)) : -1;
    }
}
