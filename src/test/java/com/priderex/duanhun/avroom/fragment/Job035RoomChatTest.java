/*
 * Sends public-screen messages as 10003 in 10001's room and checks what 10006 can pull from the
 * chat-room history. The texts helper flattens that history into one string, so a send is detected
 * by the string changing or gaining the message.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;

import org.junit.Test;

import java.util.List;

/** Job 35: write on the room's public screen; an empty message is not sent. */
public class Job035RoomChatTest extends RoomTestCase {

    @Test
    public void aMessageTypedInTheRoomReachesTheOthers() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);

        View screen = game(room).getView();
        screen.findViewById(R.id.tv_chat).performClick();
        // Tapping the chat entry shows the input layout, which happens asynchronously, so the test
        // waits for it.
        waitUntil("the input shows", () -> screen.findViewById(R.id.input_layout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.input_edit)).setText("大家好");
        screen.findViewById(R.id.input_send).performClick();

        // The message must reach the room's history, and the input must then be emptied.
        waitUntil("the message is in the room", () -> texts(other).contains("大家好"));
        waitUntil("the input is cleared", () -> ((EditText) screen.findViewById(R.id.input_edit)).getText().length() == 0);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);
        // A snapshot of the history before the attempt, to compare against afterwards.
        String before = texts(other);

        View screen = game(room).getView();
        ((EditText) screen.findViewById(R.id.input_edit)).setText("   ");
        screen.findViewById(R.id.input_send).performClick();
        // The send is given 500 ms, so a message sent late would still be caught.
        later(500);

        assertEquals(before, texts(other));
        // A whitespace-only message is neither sent nor cleared: the input keeps its three spaces.
        assertEquals("   ", ((EditText) screen.findViewById(R.id.input_edit)).getText().toString());
    }

    /**
     * Pulls up to 100 messages of chat room 300010001, going toward older ones from one minute
     * ahead of now so recent messages are included. Their contents are joined one per line.
     */
    private static String texts(NimSession session) {
        List<ChatRoomMessage> history = result(session.getChatRoomService()
                .pullMessageHistoryEx("300010001", System.currentTimeMillis() + 60_000, 100, QueryDirectionEnum.QUERY_OLD));
        StringBuilder all = new StringBuilder();
        for (ChatRoomMessage message : history) {
            all.append(message.getContent()).append('\n');
        }
        assertTrue(history != null);
        return all.toString();
    }
}
