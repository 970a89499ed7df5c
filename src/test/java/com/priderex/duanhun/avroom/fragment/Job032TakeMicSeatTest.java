/*
 * Takes and leaves a seat as 10003 in 10001's room. Each step is checked locally through
 * AvRoomDataManager and RtcEngineManager, and server-side through the chat-room queue read by a
 * second session. seatHolder turns that queue into the value stored for one seat.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.RtcEngineManager;

import org.junit.Test;

import java.util.List;

/** Job 32: take a free mic seat (the chat-room queue and the voice role follow) and leave it from the user card. */
public class Job032TakeMicSeatTest extends RoomTestCase {

    @Test
    public void aGuestTakesAFreeSeatAndLeavesIt() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);

        seat(room, 0).findViewById(R.id.up_image).performClick();
        later(100);
        waitUntil("on seat 0", () -> AvRoomDataManager.get().getMicPosition(10003) == 0);
        // Taking a seat must switch the voice engine out of the audience role.
        assertFalse(RtcEngineManager.get().isAudienceRole);
        NimSession other = witness(10006, 300010001L);
        // The queue is read from 10006's session, so the seat is shown as held in the chat room
        // and not only in local state.
        assertTrue(seatHolder(other, "0").contains("10003"));

        // the user card of one's own seat has "leave the seat"
        seat(room, 0).findViewById(R.id.avatar).performClick();
        idle();
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
        // Leaving the seat is checked both locally and in the queue seen by the other session.
        card.getView().findViewById(R.id.tv_down_mic).performClick();
        waitUntil("off the seat", () -> !AvRoomDataManager.get().isOnMic(10003));
        assertFalse(seatHolder(other, "0").contains("10003"));
    }

    /**
     * Scans the fetched queue of chat room 300010001 for the entry whose key is the seat number.
     * Its value is the seated member's JSON, so contains("10003") matches the uid there.
     */
    private static String seatHolder(NimSession session, String seat) {
        List<Entry<String, String>> queue = result(session.getChatRoomService().fetchQueue("300010001"));
        for (Entry<String, String> entry : queue) {
            if (seat.equals(entry.key)) {
                return entry.value;
            }
        }
        // A seat with no queue entry gives an empty string, which contains no uid, so the "off the
        // seat" assertion holds for it.
        return "";
    }
}
