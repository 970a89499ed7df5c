/*
 * Logs 10001 in while another NIM session sits in the hall. It then polls the chat room's member
 * list from that session until 10001 shows as online in room 9000000, and waits for the hall's
 * three seeded messages to reach the data manager.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minebex.xinyue.AppTestCase;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.server.NimSession;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** Job 71: after login the app joins the public chat hall in the background and loads its history. */
public class Job071JoinHallTest extends AppTestCase {

    @Test
    public void afterLoginTheUserIsInTheHallsChatRoom() {
        NimSession other = loginWithAnotherUserInTheHall();

        // A one-element array lets the asynchronous callback hand its result back to the polling
        // lambda, which cannot assign a local.
        ChatRoomMember[] me = new ChatRoomMember[1];
        // Each poll sends a new fetch. The answer arrives later, so the condition only turns true
        // on a poll after a callback has filled the slot.
        waitUntil("10001 in chat room 9000000", () -> {
            other.getChatRoomService().fetchRoomMembersByIds("9000000", Collections.singletonList("10001"))
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                            // Members that are present but offline are ignored, so the wait lasts
                            // until the join is complete.
                            if (result != null && !result.isEmpty() && result.get(0).isOnline()) {
                                me[0] = result.get(0);
                            }
                        }
                    });
            return me[0] != null;
        });
        assertEquals("10001", me[0].getAccount());
        // the hall's earlier messages come in with it
        waitUntil("the hall's history", () -> PublicChatHallDataManager.get().getMessages().size() == 3);
        assertTrue(PublicChatHallDataManager.get().getMessages().stream().anyMatch(m -> "大家晚上好".equals(m.getContent())));
    }
}
