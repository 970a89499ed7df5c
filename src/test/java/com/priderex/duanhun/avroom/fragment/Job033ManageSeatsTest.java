/*
 * Exercises seat management in 10001's room. The owner taps a seat's up_image to get a menu
 * dialog, picks items by their text, and the result is read back from AvRoomDataManager's
 * per-position mic info. The locked-seat test runs two users one after the other: the owner locks
 * seat 2, then the room data is released and the owner logged out before 10003 logs in, so the
 * guest's view of the lock comes from entering the room afresh. The invite test carries the invite
 * screen's result back into the room and waits, in a second session, for the queue message naming
 * 10006 and seat 2.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomInviteActivity;
import com.priderex.duanhun.avroom.adapter.RoomInviteAdapter;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 33: the owner manages the seats from a seat's menu (lock, mute, invite); a locked seat refuses a guest. */
public class Job033ManageSeatsTest extends RoomTestCase {

    @Test
    public void theOwnerLocksAndMutesASeat() {
        loginAs(10001);
        AVRoomActivity room = enterRoom(10001);

        // In the owner's own room, tapping a seat's up image shows a menu of seat actions.
        seat(room, 2).findViewById(R.id.up_image).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "锁定麦位");
        // The lock is read from the seat's queue info in AvRoomDataManager, polled until the
        // change arrives.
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
        // Room data is cleared and the owner logged out so that the guest's entry below starts
        // from empty room state.
        AvRoomDataManager.get().release();
        AuthModel.get().logout();
        idle();

        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        // The guest must already see seat 2 locked after entering.
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mRoomMicInfo.isMicLock());
        seat(room, 2).findViewById(R.id.up_image).performClick();
        // The seat tap is given 500 ms to complete, and the guest must still be off every mic.
        later(500);
        idle();
        assertFalse(AvRoomDataManager.get().isOnMic(10003));
    }

    @Test
    public void theOwnerInvitesAGuestToASeat() {
        loginAs(10001);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);
        List<ChatRoomMessage> heard = new ArrayList<>();
        // Every chat-room message that 10006 receives is gathered into heard, and the wait at the
        // end scans this list.
        other.getChatRoomServiceObserve().observeReceiveMessage(heard::addAll, true);

        seat(room, 2).findViewById(R.id.up_image).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.embrace_up_mic));
        // The invite item starts RoomInviteActivity for a result. The intent is started by hand,
        // and its result is fed back to the room further down.
        ShadowActivity.IntentForResult ask = shadowOf(room).getNextStartedActivityForResult();
        RoomInviteActivity invite = start(RoomInviteActivity.class, ask.intent);
        RecyclerView list = invite.findViewById(R.id.recycler_view);
        RoomInviteAdapter members = (RoomInviteAdapter) list.getAdapter();
        waitUntil("10006 listed", () -> members.getItemCount() > 0);
        // Finds the adapter row whose member account is 10006.
        int row = 0;
        while (!"10006".equals(members.getMembers().get(row).getAccount())) {
            row++;
        }
        // A RecyclerView binds view holders only during layout, so the list is measured and laid
        // out at 1080×1920 before the row's holder is fetched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Delivers the invite screen's result code and intent to the room, as if that screen had
        // finished.
        shadowOf(room).receiveResult(ask.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());

        // The invite reaches others as a chat-room message carrying a RoomQueueMsgAttachment whose
        // uid is "10006" and whose micPosition is 2.
        waitUntil("10006 is asked to seat 2", () -> {
            for (ChatRoomMessage m : heard) {
                if (m.getAttachment() instanceof RoomQueueMsgAttachment
                        && "10006".equals(((RoomQueueMsgAttachment) m.getAttachment()).uid)
                        && ((RoomQueueMsgAttachment) m.getAttachment()).micPosition == 2) {
                    return true;
                }
            }
            return false;
        });
    }
}
