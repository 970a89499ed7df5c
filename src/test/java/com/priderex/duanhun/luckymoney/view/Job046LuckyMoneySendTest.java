package com.priderex.duanhun.luckymoney.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 46: a room lucky money is paid from the wallet after the pay password; too little gold
 * offers to charge instead.
 */
public class Job046LuckyMoneySendTest extends AppTestCase {

    /** The room state these tests set stays with the process otherwise. */
    @After
    public void leaveTheRoom() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }

    @Test
    public void roomLuckyMoneyIsPaidWithThePayPassword() {
        LuckMoneySendActivity activity = openInRoom(10001); // 88888 gold, pay password 123456
        fill(activity, "5", "100", "恭喜发财");
        activity.findViewById(R.id.btn_ready_to_send).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        assertNotNull(password);
        editText(password.getWindow().getDecorView()).setText("123456");
        waitUntil("sent", activity::isFinishing);
        PayModel.get().getWalletInfo(10001).subscribe();
        waitUntil("wallet charged", () -> "88788".equals(gold()));
    }

    @Test
    public void tooLittleGoldOffersToCharge() {
        LuckMoneySendActivity activity = openInRoom(10003); // 50 gold
        fill(activity, "5", "100", "恭喜发财");
        activity.findViewById(R.id.btn_ready_to_send).performClick();
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("charge"));
        assertTrue(!activity.isFinishing());
    }

    private LuckMoneySendActivity openInRoom(long uid) {
        loginAs(uid);
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        room.setRoomId(300010001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        PayModel.get().getWalletInfo(uid).subscribe();
        waitUntil("wallet", () -> PayModel.get().getCurrentWalletInfo() != null);
        LuckMoneySendActivity activity = start(LuckMoneySendActivity.class);
        activity.findViewById(R.id.btn_room_lucky_money).performClick();
        return activity;
    }

    private static void fill(LuckMoneySendActivity activity, String count, String amount, String greeting) {
        ((EditText) activity.findViewById(R.id.et_lucky_money_count)).setText(count);
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.et_greeting)).setText(greeting);
    }

    private static String gold() {
        return PayModel.get().getCurrentWalletInfo() == null ? null
                : String.valueOf((long) Double.parseDouble(PayModel.get().getCurrentWalletInfo().getGoldNum()));
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
