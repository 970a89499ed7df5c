/*
 * Covers two ways into a room. In the first, MiddleActivity receives LinkedME link properties
 * while no one is logged in, keeps the room uid in LinkedModel and finishes; after 10003 logs in
 * and MainActivity starts, an AVRoomActivity intent for room 10001 must follow and the kept link
 * must be cleared. In the second, NimServer sends 10003 a custom message from 10002, and the app
 * posts a notification. Starting NimMiddleActivity with the notification's saved intent must then
 * start MainActivity and a room for 10002.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.minebex.xinyue.AppTestCase;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.priderex.xchat_android_core.linked.LinkedModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 28: a room opened from a deep link (MiddleActivity) or from an IM notice (NimMiddleActivity). */
public class Job028DeepLinkAndNoticeTest extends AppTestCase {

    @Test
    public void aDeepLinkToARoomOpensItOnceTheUserIsLoggedIn() {
        LinkProperties link = new LinkProperties();
        // The roomuid control param is the value getRoomUid reads back below as the string
        // "10001".
        link.getControlParams().put("roomuid", "10001");
        link.getControlParams().put("type", "2");
        MiddleActivity middle = start(MiddleActivity.class, new Intent().putExtra("lmLinkProperties", link));
        // MiddleActivity is already finishing right after setup, having only stored the link.
        assertTrue(middle.isFinishing());
        assertEquals("10001", LinkedModel.get().getLinkedInfo().getRoomUid());

        loginAs(10003);
        start(MainActivity.class);
        // Each poll drains the started intents, so a room intent counts only in the poll that
        // first reads it.
        waitUntil("the linked room is opened", () -> startedRooms().contains(10001L));
        // A null linked info shows the link was used up when the room opened, so it cannot open
        // twice.
        assertNull(LinkedModel.get().getLinkedInfo());
    }

    @Test
    public void tappingARoomOpenedNoticeOpensThatRoomAndTheMainScreen() {
        loginAs(10003);
        JSONObject data = new JSONObject();
        data.put("uid", 10002L);
        data.put("nick", "晚风");
        // The attachment is packed by the app's own CustomAttachParser, so the app handles it as
        // it would any server message; its uid 10002 is what the room intent must carry.
        NimServer.get().sendCustomMessage("10002", "10003", SessionTypeEnum.P2P, CustomAttachParser.packData(6, 61, data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted only after the message is handled on the main looper, hence
        // the wait.
        waitUntil("a notice", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        // The PendingIntent's saved intent is what a tap would send, so starting it directly
        // stands for the tap.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NimMiddleActivity.class.getName(), tap.getComponent().getClassName());

        start(NimMiddleActivity.class, tap);
        // Robolectric hands the started activities back last first: the main screen, then the room.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(room);
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // A default of 0 means a missing ROOM_UID extra fails here instead of passing.
        assertEquals(10002L, room.getLongExtra("ROOM_UID", 0));
    }

    /**
     * Drains every started intent and collects the ROOM_UID of those for AVRoomActivity, using 0
     * where the extra is absent; the queue is empty afterwards.
     */
    private static List<Long> startedRooms() {
        List<Long> rooms = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && AVRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                rooms.add(next.getLongExtra("ROOM_UID", 0));
            }
        }
        return rooms;
    }
}
