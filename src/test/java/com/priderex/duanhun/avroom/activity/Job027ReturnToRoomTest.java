package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 27, the room side: minimising a room keeps the user in it, and opening the room again (the
 * main screen's floating avatar does) shows it at once, without entering it again.
 */
public class Job027ReturnToRoomTest extends RoomTestCase {

    @Test
    public void aMinimisedRoomStaysAndOpensAgainAtOnce() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);

        view(room, R.id.room_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_mini).performClick();
        idle();
        assertTrue(room.isFinishing());
        assertEquals(10001, AvRoomDataManager.get().mCurrentRoomInfo.getUid());

        AVRoomActivity again = openRoom(10001);
        idle();
        assertTrue(inRoom(again, 10001));
    }
}
