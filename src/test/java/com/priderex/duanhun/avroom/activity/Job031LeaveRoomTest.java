/*
 * Tests leaving a room through its "more" dialog: a witness client joined beforehand sees the user
 * in the chat room's guest list before leaving and absent after.
 */
package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 31: leave a room from its "more" menu: the chat room, the voice channel and the screen are left. */
public class Job031LeaveRoomTest extends RoomTestCase {

    @Test
    public void leavingFromTheMoreMenuLeavesTheChatRoomAndClosesTheScreen() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        // The witness joins before the leave so the same session can show 10003 present, then
        // gone.
        NimSession other = witness(10006, 300010001L);
        assertTrue(inChatRoom(other, "300010001", "10003"));

        view(room, R.id.room_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_back).performClick();

        // A null current room marks the leave as done; the screen's finishing is checked after.
        waitUntil("the room is left", () -> AvRoomDataManager.get().mCurrentRoomInfo == null);
        assertTrue(room.isFinishing());
        assertFalse(inChatRoom(other, "300010001", "10003"));
    }
}
