/*
 * Drives the room screen as user 10005 in 10007's room. The first test goes from the game
 * fragment's more icon to the sheet's super-manager entry, then to
 * SuperManagerRoomSettingActivity, and confirms closing the room there. The second test seats
 * guest 10003 through its own chat-room session and removes them from their user card, while 10006
 * watches the member list. The RoomTestCase helpers (loginAs, enterRoom, witness, waitUntil, idle)
 * set the user, open the room and poll until a condition holds.
 */
package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 42: a super manager opens the super-manager tools from the room's sheet and closes the room, and kicks a guest out. */
public class Job042SuperManagerTest extends RoomTestCase {

    @Test
    public void aSuperManagerClosesARoom() {
        loginAs(10005);
        AVRoomActivity room = enterRoom(10007);

        game(room).getView().findViewById(R.id.icon_more).performClick();
        idle();
        // The sheet is a DialogFragment added by tag to the game fragment's child manager. The
        // idle() call above lets the click's transaction run before this lookup.
        View sheet = ((DialogFragment) game(room).getChildFragmentManager().findFragmentByTag("roomMoreDialog")).getView();
        // The super-manager entry must be visible to this user before it is tapped.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cntsuper).getVisibility());
        sheet.findViewById(R.id.cntsuper).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application's queue and started by hand below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SuperManagerRoomSettingActivity.class.getName(), next.getComponent().getClassName());

        SuperManagerRoomSettingActivity tools = start(SuperManagerRoomSettingActivity.class, next);
        tools.findViewById(R.id.img_close).performClick();
        // The close icon raises a confirmation dialog, and its "确定" text is tapped in the latest
        // dialog's decor view.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil("the tools close once the room is closed", tools::isFinishing);
        // the room's chat room is closed too: its members are put out
        waitUntil("the room screen knows", () -> room.isFinishing() || !inRoom(room, 10007));
        assertTrue(tools.isFinishing());
    }

    @Test
    public void aSuperManagerKicksAGuestOutOfTheRoom() {
        loginAs(10005);
        AVRoomActivity room = enterRoom(10007);
        // Separate sessions for 10003 (the guest to remove) and 10006 (the observer) are opened in
        // chat room 300010007.
        NimSession guest = witness(10003, 300010007L);
        NimSession other = witness(10006, 300010007L);
        // The guest seats itself by writing queue key "1" with its member JSON. The room screen
        // learns of it through the queue, hence the wait for mic position 1.
        result(guest.getChatRoomService().updateQueueEx("300010007", "1",
                "{\"uid\":10003,\"nick\":\"guest\",\"avatar\":\"\",\"gender\":1}", true));
        waitUntil("10003 on seat 1", () -> AvRoomDataManager.get().getMicPosition(10003) == 1);

        seat(room, 1).findViewById(R.id.avatar).performClick();
        idle();
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
        waitUntil("the card", () -> card.getView() != null);
        // The card's top-end action opens a dialog of actions, and the kick entry is picked by its
        // text.
        card.getView().findViewById(R.id.tv_top_end).performClick();
        idle();
        // The guest is confirmed present from the observer's session before the kick, so the later
        // absence can only come from it.
        assertTrue(inChatRoom(other, "300010007", "10003"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "踢出房间");
        waitUntil("10003 is out of the chat room", () -> !inChatRoom(other, "300010007", "10003"));
    }
}
