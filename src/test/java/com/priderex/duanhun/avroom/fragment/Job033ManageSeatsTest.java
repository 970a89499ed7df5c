package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 33: the owner manages the seats from a seat's menu (lock, mute); a locked seat refuses a guest. */
public class Job033ManageSeatsTest extends RoomTestCase {

    @Test
    public void theOwnerLocksAndMutesASeat() {
        loginAs(10001);
        AVRoomActivity room = enterRoom(10001);

        seat(room, 2).findViewById(R.id.up_image).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "锁定麦位");
        waitUntil("seat 2 locked", () -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mRoomMicInfo.isMicLock());

        seat(room, 3).findViewById(R.id.up_image).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭麦声音");
        waitUntil("seat 3 muted", () -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicMute());
    }

    @Test
    public void aGuestCannotTakeALockedSeat() {
        loginAs(10001);
        AVRoomActivity own = enterRoom(10001);
        seat(own, 2).findViewById(R.id.up_image).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "锁定麦位");
        waitUntil("seat 2 locked", () -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mRoomMicInfo.isMicLock());
        AvRoomDataManager.get().release();
        AuthModel.get().logout();
        idle();

        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mRoomMicInfo.isMicLock());
        seat(room, 2).findViewById(R.id.up_image).performClick();
        later(500);
        idle();
        assertFalse(AvRoomDataManager.get().isOnMic(10003));
    }
}
