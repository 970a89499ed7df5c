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
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 72: reading and posting in the public chat hall. */
public class Job072HallChatTest extends AppTestCase {

    @Test
    public void aPostIsFilteredSentToTheHallShownInTheListAndTheNextWaits() {
        InitialModel.get().init(true).subscribe(r -> { }, e -> { });
        loginAs(10001);
        waitUntil("the hall id", () -> PublicChatHallDataManager.get().getPublicChatHallId() == 9000000L);
        NimSession other = NimServer.get().openSession();
        other.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        other.getChatRoomService().enterChatRoomEx(new EnterChatRoomData("9000000"), 1);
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
        InitialModel.get().init(true).subscribe(r -> { }, e -> { });
        loginAs(10001);
        waitUntil("the hall id", () -> PublicChatHallDataManager.get().getPublicChatHallId() == 9000000L);
        NimSession other = NimServer.get().openSession();
        other.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        other.getChatRoomService().enterChatRoomEx(new EnterChatRoomData("9000000"), 1);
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

        hall.findViewById(R.id.buttonSendMessage).performClick();
        long sent = System.currentTimeMillis();
        waitUntil("a while", () -> System.currentTimeMillis() - sent > 1000);
        assertTrue(heard.isEmpty());
    }
}
