/*
 * Checks, as 10003 in 10001's room, that the game fragment's message icon starts RoomMsgActivity
 * and that the user is still in the room afterwards.
 */
package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 50: the room's message button opens the messages over the room (the user stays in the room). */
public class Job050RoomMessagesTest extends RoomTestCase {

    @Test
    public void theMessageButtonOpensTheMessagesOverTheRoom() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);

        game(room).getView().findViewById(R.id.iv_room_message).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomMsgActivity.class.getName(), next.getComponent().getClassName());

        RoomMsgActivity messages = start(RoomMsgActivity.class, next);
        ViewPager pages = messages.findViewById(R.id.viewpager);
        // The message screen's pager must offer four pages.
        assertEquals(4, pages.getAdapter().getCount());
        // AvRoomDataManager still holds 10001's room after the message screen starts, so opening
        // it did not leave the room.
        assertEquals(10001, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }
}
