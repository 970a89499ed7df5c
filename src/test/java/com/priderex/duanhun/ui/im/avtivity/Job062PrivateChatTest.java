/*
 * Tests the P2P chat screen against the NimServer test server. In the first test 10001 sends a
 * text to 10002, whose own session is opened beside the app. That session must show 10001 as a
 * recent contact with one unread message and hold the text in its history, while the app's list
 * shows one item. In the second test 10003 clicks send first on an empty input, then after a wait
 * on a typed text. Neither reaches 10002, and the text stays in the input.
 */
package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 62: a private chat; what is typed and sent reaches the other account. */
public class Job062PrivateChatTest extends AppTestCase {

    @Test
    public void aMessageSentInTheChatShowsInTheOtherAccountsRecentContactsAndMessages() {
        loginAs(10001);
        NimSession bob = NimServer.get().openSession();
        bob.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "10002"));

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("晚上好");
        chat.findViewById(R.id.buttonSendMessage).performClick();

        MsgService bobMsgs = bob.getService(MsgService.class);
        // queryRecentContactsBlock returns at once, so the wait keeps polling it until the message
        // has arrived.
        waitUntil("the chat reaches 10002", () -> !bobMsgs.queryRecentContactsBlock().isEmpty());
        RecentContact recent = bobMsgs.queryRecentContactsBlock().get(0);
        assertEquals("10001", recent.getContactId());
        assertEquals(1, recent.getUnreadCount());
        List<IMMessage> messages = new ArrayList<>();
        // An empty P2P message for 10001 with time 0 serves as the query anchor. QUERY_OLD with a
        // limit of 20 asks for up to 20 messages.
        bobMsgs.queryMessageListEx(MessageBuilder.createEmptyMessage("10001", SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                // The callback runs later, so messages is read only after the wait below.
                messages.addAll(result);
            }
        });
        waitUntil("10002's message list", () -> !messages.isEmpty());
        assertEquals("晚上好", messages.get(0).getContent());
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // The sender's own list holds one item, the sent text.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyMessageIsNotSentAndALowLevelUserCannotWriteFirst() {
        loginAs(10003);
        NimSession bob = NimServer.get().openSession();
        bob.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "10002"));
        idle();

        // This first click happens with an empty input. The final assertions show that nothing was
        // sent.
        chat.findViewById(R.id.buttonSendMessage).performClick();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("在吗");
        // 10003 is below the private chat level and 10002 does not follow back: /api/web/canChat says no.
        long asked = System.currentTimeMillis();
        // This waits 1.5 s of wall-clock time, so the limit check can answer before the second
        // send.
        waitUntil("the chat limit", () -> System.currentTimeMillis() - asked > 1500);
        chat.findViewById(R.id.buttonSendMessage).performClick();
        idle();

        // The text left in the input shows that the send was refused, not carried out.
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        assertTrue(bob.getService(MsgService.class).queryRecentContactsBlock().isEmpty());
    }
}
