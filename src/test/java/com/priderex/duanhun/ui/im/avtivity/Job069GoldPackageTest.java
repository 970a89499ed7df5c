/*
 * Exercises sending a gold red packet from 10001's private chat with 10002. openChatWith10002
 * launches the chat through its static start method and captures the intent. openRedPacket finds
 * the red-packet entry among the chat's action views by its label and starts the creation screen.
 * The tests then type an amount and send key -4 to the custom keyboard. The first test fills in
 * the password dialog and checks that 10002, logged in on a second server session, receives a
 * custom message from 10001 and that the creation screen finishes. The second checks that an
 * amount of 0 is refused.
 */
package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 69: sending a gold red packet from a private chat. */
public class Job069GoldPackageTest extends AppTestCase {

    @Test
    public void theRedPacketActionPaysAndPutsThePacketIntoTheChat() {
        NimP2PMessageActivity chat = openChatWith10002();
        // A second session logged in as 10002 lets the test read the recipient's recent contacts.
        NimSession bob = NimServer.get().openSession();
        bob.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        GoldPackageCreationActivity packet = openRedPacket(chat);

        ((EditText) packet.findViewById(R.id.et_gold_num)).setText("10");
        ((GoldPackageKeyboardView) packet.findViewById(R.id.keyboard_view)).onKey(-4, null);
        // Idling lets the password dialog that follows the key press be shown before it is
        // fetched.
        idle();
        Dialog password = ShadowDialog.getLatestDialog();
        // The dialog's input is not looked up by id here; findEditText searches the decor view for
        // the first EditText.
        EditText input = findEditText(password.getWindow().getDecorView());
        // No confirm button is pressed afterward, so the wait below relies on this six-digit entry
        // alone to send the packet.
        input.setText("123456");

        MsgService bobMsgs = bob.getService(MsgService.class);
        // Recent contacts update asynchronously, so the wait polls until the packet gives 10002 a
        // first conversation.
        waitUntil("the packet reaches 10002", () -> !bobMsgs.queryRecentContactsBlock().isEmpty());
        RecentContact recent = bobMsgs.queryRecentContactsBlock().get(0);
        assertEquals("10001", recent.getContactId());
        assertEquals(MsgTypeEnum.custom, recent.getMsgType());
        assertTrue(packet.isFinishing());
    }

    @Test
    public void anAmountOfNothingIsRefused() {
        GoldPackageCreationActivity packet = openRedPacket(openChatWith10002());
        ((EditText) packet.findViewById(R.id.et_gold_num)).setText("0");
        ((GoldPackageKeyboardView) packet.findViewById(R.id.keyboard_view)).onKey(-4, null);
        idle();
        // The toast says the gold given must be greater than 0.
        assertEquals("赠送金币需大于0", ShadowToast.getTextOfLatestToast());
    }

    private NimP2PMessageActivity openChatWith10002() {
        loginAs(10001);
        MainActivity main = start(MainActivity.class);
        waitUntil("IM logged in", () -> NimServer.get().defaultSession().isLoggedIn());
        // The chat intent is not read at once. The wait below drains MainActivity's started
        // intents until one targets NimP2PMessageActivity.
        NimP2PMessageActivity.start(main, "10002");
        // An array holder lets the lambda record the matching intent.
        Intent[] chat = new Intent[1];
        waitUntil("the chat opens", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            // getNextStartedActivity consumes each intent, so intents that don't match are
            // dropped. The match is kept in chat[0], and every later poll returns true from it.
            if (next != null && next.getComponent() != null
                    && NimP2PMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                chat[0] = next;
            }
            return chat[0] != null;
        });
        return start(NimP2PMessageActivity.class, chat[0]);
    }

    private GoldPackageCreationActivity openRedPacket(NimP2PMessageActivity chat) {
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        String title = chat.getString(R.string.gold_package_action);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            // Each LinearLayout action's child at index 1 is read as its label, and a match with
            // the gold_package_action string decides the click. Every matching action is clicked,
            // not only the first.
            if (action instanceof LinearLayout && title.equals(((TextView) ((LinearLayout) action).getChildAt(1)).getText().toString())) {
                action.performClick();
            }
        }
        // If no label matched, nothing was started and the assertion below fails on a null intent.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoldPackageCreationActivity.class.getName(), intent.getComponent().getClassName());
        return start(GoldPackageCreationActivity.class, intent);
    }

    /**
     * Depth-first search: returns the view itself if it is an EditText, otherwise the first
     * EditText found among its children in order, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
