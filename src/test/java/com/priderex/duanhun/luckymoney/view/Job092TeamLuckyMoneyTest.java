/*
 * Tests lucky money in the family group chat 2001 as user 10001. openLuckyMoney opens the group
 * chat from MainActivity, taps its lucky-money action and starts the creation screen from the
 * intent that tap fires. A second session logged in as 10006 collects incoming messages so the
 * sent packet can be checked. The other tests check the refusals for too large an amount and for
 * an amount that is only a decimal point. fill() types amount, count and greeting in that order,
 * the reverse of the first two in the room send test.
 */
package com.priderex.duanhun.luckymoney.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 92: lucky money in the family group (paid in family currency). */
public class Job092TeamLuckyMoneyTest extends AppTestCase {

    @Test
    public void theLuckyMoneyActionPutsAPacketIntoTheGroup() {
        loginAs(10001);
        NimSession member = NimServer.get().openSession();
        member.getService(AuthService.class).login(new LoginInfo("10006", "token"));
        List<IMMessage> heard = new ArrayList<>();
        // Registered before sending, so the group message is not missed.
        member.getService(MsgServiceObserve.class).observeReceiveMessage(heard::addAll, true);
        LuckyMoneyCreationActivity send = openLuckyMoney();

        // 100 split into 2 packets.
        fill(send, "100", "2", "家族红包");
        send.findViewById(R.id.btn_ready_to_send).performClick();

        waitUntil("the packet reaches 10006", () -> !heard.isEmpty());
        // The packet arrives as a Team message in session 2001, the seeded group.
        assertEquals(SessionTypeEnum.Team, heard.get(0).getSessionType());
        assertEquals("2001", heard.get(0).getSessionId());
        LuckyMoneyInfo packet = ((LuckyMoneyAttachment) heard.get(0).getAttachment()).getLuckyMoneyInfo();
        // The amount is a double compared with zero tolerance, so it must be exactly 100.
        assertEquals(100.0, packet.getAmount(), 0.0);
        assertEquals(2, packet.getNum());
        assertEquals("家族红包", packet.getMessage());
        assertEquals(10001, packet.getSenderUid());
        // Sending closes the creation screen.
        assertTrue(send.isFinishing());
    }

    @Test
    public void moreThanTheFamilyCurrencyHeldIsRefused() {
        loginAs(10001);
        LuckyMoneyCreationActivity send = openLuckyMoney();

        // The test relies on 1000 exceeding the family currency that 10001 holds in the seed.
        fill(send, "1000", "1", "家族红包");
        send.findViewById(R.id.btn_ready_to_send).performClick();

        // The refusal toast is waited for rather than read at once.
        waitUntil("refused", () -> "家族币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal.
        assertFalse(send.isFinishing());
    }

    @Test
    public void anAmountOfOnlyADecimalPointIsRefused() {
        loginAs(10001);
        LuckyMoneyCreationActivity send = openLuckyMoney();

        // "." is accepted as text but is no number; the screen must answer with a dialog rather
        // than send.
        fill(send, ".", "2", "家族红包");
        send.findViewById(R.id.btn_ready_to_send).performClick();
        // idle lets the dialog appear before it is read.
        idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's text is compared with the app's money_amount_wrong string.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.money_amount_wrong)));
        assertFalse(send.isFinishing());
    }

    /** The family group's chat (seed: group 2001 of family 1), then its lucky money action. */
    private LuckyMoneyCreationActivity openLuckyMoney() {
        MainActivity main = start(MainActivity.class);
        NimTeamMessageActivity.start(main, "2001");
        // The chat is started from the intent that NimTeamMessageActivity.start fired, so it
        // carries the 2001 extras.
        NimTeamMessageActivity chat = start(NimTeamMessageActivity.class, next(main, NimTeamMessageActivity.class));
        // idle lets the chat build its action row before the row is searched.
        idle();
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        String title = chat.getString(R.string.action_red_packet);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            // Same layout as in the private chat: a LinearLayout whose second child is the title.
            // Every matching entry is clicked.
            if (action instanceof LinearLayout && title.equals(((TextView) ((LinearLayout) action).getChildAt(1)).getText().toString())) {
                action.performClick();
            }
        }
        return start(LuckyMoneyCreationActivity.class, next(chat, LuckyMoneyCreationActivity.class));
    }

    private static Intent next(Activity from, Class<?> cls) {
        Intent next;
        do {
            // Each call removes the intent it returns, so intents for other classes are discarded
            // until one matches or none is left.
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        // A null here means no intent for cls was started, and the failure message names the
        // class.
        assertTrue(cls.getSimpleName() + " started", next != null);
        return next;
    }

    private static void fill(LuckyMoneyCreationActivity send, String amount, String count, String greeting) {
        ((EditText) send.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) send.findViewById(R.id.et_lucky_money_count)).setText(count);
        ((EditText) send.findViewById(R.id.et_greeting)).setText(greeting);
    }
}
