/*
 * Drives the private-chat gift flow as user 10001. It opens a chat with 10002, taps the gift
 * action and sends the preselected gift from the gift sheet. It then checks what a second session
 * logged in as 10002 receives and what 10001's wallet holds afterwards. Before any test runs, the
 * class setup clears GiftModel's static model so the sheet works from a fresh one. The second
 * session collects incoming messages into a list that the later waits read.
 */
package com.priderex.duanhun.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 57: a gift from the gift action of a private chat: paid in gold, the other side gets the gift message. */
public class Job057PrivateChatGiftTest extends AppTestCase {

    /** As at the program's start, no gift model is made yet (an earlier test's stays in this JVM). */
    @BeforeClass
    public static void startWithoutAGiftModel() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails the
        // whole class before any test runs.
        Field model = GiftModel.class.getDeclaredField("model");
        model.setAccessible(true);
        // Passing a null target works only because the field is static.
        model.set(null, null);
    }

    @Test
    public void theGiftActionPaysAndSendsTheGiftIntoTheChat() {
        loginAs(10001);
        MainActivity main = start(MainActivity.class);
        NimP2PMessageActivity.start(main, "10002");
        // A one-slot array lets the lambda below record the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitUntil("the chat opens", () -> {
            // getNextStartedActivity removes the intent it returns, so each poll sees a new one.
            // Intents for other activities are dropped, and once the chat's intent is found it
            // stays in next[0].
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && NimP2PMessageActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        // The chat is started from the captured intent, so it carries the extras that start(main,
        // "10002") put there.
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, next[0]);
        NimSession bob = NimServer.get().openSession();
        bob.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        List<IMMessage> heard = new ArrayList<>();
        // Registered before anything is sent, so the gift message cannot arrive unseen.
        bob.getService(MsgServiceObserve.class).observeReceiveMessage(heard::addAll, true);

        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        String title = chat.getString(R.string.gift_action);
        // Each action is a LinearLayout whose second child is a TextView holding its title. The
        // cast throws if that child is anything else, and every entry whose title matches is
        // clicked.
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            if (action instanceof LinearLayout && title.equals(((TextView) ((LinearLayout) action).getChildAt(1)).getText().toString())) {
                action.performClick();
            }
        }
        idle();
        // The cast throws ClassCastException if the newest dialog is anything other than the gift
        // sheet.
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        // a private chat offers no bag gifts; the magic tab stays
        assertEquals(View.GONE, gifts.findViewById(R.id.tv_noble_gift_tab).getVisibility());
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.tv_magic).getVisibility());
        gifts.findViewById(R.id.btn_send).performClick();

        // the first gift (棒棒糖, 1 gold) is preselected
        waitUntil("the gift reaches 10002", () -> !heard.isEmpty());
        assertEquals("10001", heard.get(0).getFromAccount());
        assertTrue(heard.get(0).getAttachment() instanceof GiftAttachment);
        WalletInfo[] wallet = new WalletInfo[1];
        PayModel.get().getWalletInfo(10001).subscribe(w -> wallet[0] = w, e -> { });
        waitUntil("my wallet", () -> wallet[0] != null);
        // 88887 matches a starting 88888 gold less the 1-gold gift. The 0.001 delta absorbs
        // parsing the balance from its string form.
        assertEquals(88887.0, Double.parseDouble(wallet[0].getGoldNum()), 0.001);
        gifts.dismiss(); // the sheet closes, as when the user leaves it
    }
}
