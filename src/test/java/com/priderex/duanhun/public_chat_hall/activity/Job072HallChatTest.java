/*
 * Checks the public hall's input. A post containing a filtered word reaches another session in the
 * hall with that word removed, shows in the list, and empties the input. The send button then
 * stays disabled for the hall's send interval. An empty post must never reach the hall.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.server.NimSession;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 72: reading and posting in the public chat hall. */
public class Job072HallChatTest extends AppTestCase {

    @Test
    public void aPostIsFilteredSentToTheHallShownInTheListAndTheNextWaits() {
        NimSession other = loginWithAnotherUserInTheHall();
        // The other session records only text messages, so chat-room notifications such as joins
        // do not count as posts.
        List<ChatRoomMessage> heard = new ArrayList<>();
        other.getChatRoomServiceObserve().observeReceiveMessage(msgs -> {
            for (ChatRoomMessage m : msgs) {
                if (m.getMsgType() == MsgTypeEnum.text) {
                    heard.add(m);
                }
            }
        }, true);
        PublicChatHallHomeActivity hall = start(PublicChatHallHomeActivity.class);
        idle();

        ((EditText) hall.findViewById(R.id.editTextMessage)).setText("你这个傻瓜");
        hall.findViewById(R.id.buttonSendMessage).performClick();

        waitUntil("the post reaches the hall", () -> !heard.isEmpty());
        assertTrue(heard.get(0).getContent().startsWith("你这个"));
        assertTrue(!heard.get(0).getContent().contains("傻瓜"));
        RecyclerView list = hall.findViewById(R.id.messageListView);
        waitUntil("the post in the list", () -> list.getAdapter().getItemCount() >= 1);
        assertEquals("", ((EditText) hall.findViewById(R.id.editTextMessage)).getText().toString());
        // the next post waits the hall's send interval (InitInfo.publicLimitTime, 5 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(hall.findViewById(R.id.buttonSendMessage).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(hall.findViewById(R.id.buttonSendMessage).isEnabled());
    }

    @Test
    public void anEmptyPostIsNotSent() {
        NimSession other = loginWithAnotherUserInTheHall();
        List<ChatRoomMessage> heard = new ArrayList<>();
        other.getChatRoomServiceObserve().observeReceiveMessage(msgs -> {
            for (ChatRoomMessage m : msgs) {
                if (m.getMsgType() == MsgTypeEnum.text) {
                    heard.add(m);
                }
            }
        }, true);
        PublicChatHallHomeActivity hall = start(PublicChatHallHomeActivity.class);
        idle();

        // There is no event to wait on when nothing is sent, so the test waits a real second of
        // wall time and then checks that nothing arrived.
        hall.findViewById(R.id.buttonSendMessage).performClick();
        long sent = System.currentTimeMillis();
        waitUntil("a while", () -> System.currentTimeMillis() - sent > 1000);
        assertTrue(heard.isEmpty());
    }
}
