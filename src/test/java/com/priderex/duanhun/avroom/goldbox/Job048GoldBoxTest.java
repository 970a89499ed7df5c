package com.priderex.duanhun.avroom.goldbox;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 48: keys are bought with gold and each opening spends one and shows its prize; opening
 * without keys offers to buy some, and too little gold cannot buy them.
 */
public class Job048GoldBoxTest extends AppTestCase {

    @Test
    public void buyKeysThenOpenABox() {
        loginAs(10001);
        GoldBoxActivity activity = start(GoldBoxActivity.class);
        TextView keys = activity.findViewById(R.id.tv_box_key_num);
        waitUntil("keys shown", () -> String.valueOf(keys.getText()).startsWith("钥匙: "));
        int before = count(keys);
        activity.findViewById(R.id.tv_box_buy_key).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.et_buy_key_count)).setText("3");
        buy.findViewById(R.id.btn_buy_key_ok).performClick();
        waitUntil("keys bought", () -> count(keys) == before + 3);
        activity.findViewById(R.id.tv_box_open_one).performClick();
        waitUntil("box opened", () -> count(keys) == before + 2);
    }

    @Test
    public void withoutKeysOpeningOffersToBuyAndLowGoldCannotBuy() {
        loginAs(10003); // 50 gold, a key costs 20
        GoldBoxActivity activity = start(GoldBoxActivity.class);
        TextView keys = activity.findViewById(R.id.tv_box_key_num);
        waitUntil("keys shown", () -> String.valueOf(keys.getText()).equals("钥匙: 0"));
        activity.findViewById(R.id.tv_box_open_one).performClick();
        waitUntil("buy offer", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        activity.findViewById(R.id.tv_box_buy_key).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.et_buy_key_count)).setText("3");
        buy.findViewById(R.id.btn_buy_key_ok).performClick();
        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, count(keys));
    }

    private static int count(TextView keys) {
        String text = String.valueOf(keys.getText());
        return text.startsWith("钥匙: ") ? Integer.parseInt(text.substring(4)) : -1;
    }
}
