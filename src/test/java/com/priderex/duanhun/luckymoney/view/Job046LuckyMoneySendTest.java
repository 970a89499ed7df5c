/*
 * Tests the room lucky-money send screen. openInRoom logs a user in, sets a current room on
 * AvRoomDataManager, loads that user's wallet and opens the screen on its room tab; fill() then
 * types count, amount and greeting. A paying user enters the pay password in a dialog, and the
 * packet is announced to a second session in the same chat room. A user with too little gold gets
 * a charge offer tagged "charge", which the third test checks across a rotation. The current room
 * is shared process state, so the @After hook clears it after every test.
 */
package com.priderex.duanhun.luckymoney.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 46: a room lucky money is paid from the wallet after the pay password and announced in the
 * room; too little gold offers to charge instead.
 */
public class Job046LuckyMoneySendTest extends AppTestCase {

    /** The room state these tests set stays with the process otherwise. */
    @After
    public void leaveTheRoom() {
        // Without this, a later test would start with this room already set.
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }

    @Test
    public void roomLuckyMoneyIsPaidWithThePayPasswordAndAnnounced() {
        LuckMoneySendActivity activity = openInRoom(10001); // 88888 gold, pay password 123456
        NimSession other = NimServer.get().openSession();
        other.getService(AuthService.class).login(new LoginInfo("10006", "token"));
        // The chat room id matches the roomId 300010001 set in openInRoom, so this session hears
        // the room's announcements.
        other.getChatRoomService().enterChatRoomEx(new EnterChatRoomData("300010001"), 1);
        List<RedLuckyMoneyAttachment> heard = new ArrayList<>();
        // Only lucky-money attachments are kept, so other room messages do not end the wait.
        other.getChatRoomServiceObserve().observeReceiveMessage(msgs -> {
            for (ChatRoomMessage m : msgs) {
                if (m.getAttachment() instanceof RedLuckyMoneyAttachment) heard.add((RedLuckyMoneyAttachment) m.getAttachment());
            }
        }, true);
        // Five packets sharing 100 gold.
        fill(activity, "5", "100", "恭喜发财");
        activity.findViewById(R.id.btn_ready_to_send).performClick();
        // The newest dialog right after the click must be the pay-password prompt.
        Dialog password = ShadowDialog.getLatestDialog();
        assertNotNull(password);
        // The password field is found by searching the dialog's view tree rather than by id.
        editText(password.getWindow().getDecorView()).setText("123456");
        // No confirm button is pressed; typing the password alone is expected to send and close
        // the screen.
        waitUntil("sent", activity::isFinishing);
        // Refreshes the wallet so gold() reads the charged balance.
        PayModel.get().getWalletInfo(10001).subscribe();
        // 88888 less the 100-gold packet leaves 88788; gold() drops the fraction, so the string
        // compares without a ".0".
        waitUntil("wallet charged", () -> "88788".equals(gold()));
        waitUntil("the room hears of it", () -> !heard.isEmpty());
        assertEquals(501, heard.get(0).getSecond());
        assertEquals("恭喜发财", heard.get(0).getLeaveComment());
    }

    @Test
    public void tooLittleGoldOffersToCharge() {
        // The packet asks for 100 gold while this user holds 50.
        LuckMoneySendActivity activity = openInRoom(10003); // 50 gold
        fill(activity, "5", "100", "恭喜发财");
        activity.findViewById(R.id.btn_ready_to_send).performClick();
        idle();
        // The offer is looked up in the platform fragment manager, not a support one.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("charge"));
        // The screen stays open while the offer is shown.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theChargeOfferOutlivesARotationAndStillCloses() {
        // openInRoom also starts an activity, but only its login, room and wallet setup are used
        // here. The controller below builds the instance that can be recreated.
        openInRoom(10003); // 50 gold
        ActivityController<LuckMoneySendActivity> screen = Robolectric.buildActivity(LuckMoneySendActivity.class).setup();
        // The room tab is chosen again on this new instance, since openInRoom clicked it on the
        // other one.
        screen.get().findViewById(R.id.btn_room_lucky_money).performClick();
        fill(screen.get(), "5", "100", "恭喜发财");
        screen.get().findViewById(R.id.btn_ready_to_send).performClick();
        idle();
        screen.recreate(); // the device turns
        idle();
        // After recreate, get() is the new instance, so the offer must have been restored into its
        // fragment manager.
        DialogFragment offer = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("charge");
        assertEquals("余额不足，是否充值", ((TextView) offer.getView().findViewById(R.id.message)).getText().toString());
        offer.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        // Cancel must remove the restored offer from the fragment manager.
        assertNull(screen.get().getFragmentManager().findFragmentByTag("charge"));
        screen.pause().stop().destroy();
    }

    private LuckMoneySendActivity openInRoom(long uid) {
        loginAs(uid);
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        room.setRoomId(300010001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        PayModel.get().getWalletInfo(uid).subscribe();
        // The wait ensures the wallet is loaded before the screen opens.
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
        // Returns null when no wallet is loaded. Otherwise the gold string is parsed and
        // truncated, so "88788.0" gives "88788".
        return PayModel.get().getCurrentWalletInfo() == null ? null
                : String.valueOf((long) Double.parseDouble(PayModel.get().getCurrentWalletInfo().getGoldNum()));
    }

    private static EditText editText(View view) {
        // Searches depth-first, the view itself and then each child in order. It returns the first
        // EditText found, or null if there is none.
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
