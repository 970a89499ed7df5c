/*
 * Tests entering voice rooms through RoomTestCase's helpers, checking both the app's room state in
 * AvRoomDataManager and the IM side through a second client's view of the chat room. Seeded users
 * cover four cases: an open room, a password-locked room entered by a guest and by its owner, and
 * a closed room.
 */
package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 30: enter a voice room (room info from the backend, IM chat room, voice channel, the room screen). */
public class Job030EnterVoiceRoomTest extends RoomTestCase {

    @Test
    public void enteringARoomJoinsItsChatRoomAndShowsIt() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);

        TextView title = view(room, R.id.room_title);
        assertEquals("星河的派对房", title.getText().toString());
        // Room uid 10001 maps to chat room 300010001, the id the witness enters below.
        assertEquals(300010001L, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        // the seats of the room (the queue the backend keeps in the chat room) are known
        assertTrue(AvRoomDataManager.get().getmMicQueueMemberMap().size() > 0);

        // A separate IM client sees 10003 among the guests, which shows the entry reached the IM
        // server and not only local state.
        NimSession other = witness(10006, 300010001L);
        assertTrue("10003 is in the chat room", inChatRoom(other, "300010001", "10003"));
    }

    @Test
    public void aRoomWithAPasswordAsksForItAndRefusesAWrongOne() {
        loginAs(10003);
        AVRoomActivity room = openRoom(10002);
        // openRoom does not wait, since entry stops at the dialog; both the fragment and its view
        // must exist before fields are looked up.
        waitUntil("the password dialog", () -> passwordDialog(room) != null && passwordDialog(room).getView() != null);
        View dialog = passwordDialog(room).getView();

        ((EditText) dialog.findViewById(R.id.pic_login_input)).setText("123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        // A wrong password shows the fail message in the same dialog and leaves the room
        // unentered, so the second attempt reuses this dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pic_login_fail_msg).getVisibility());
        assertFalse(inRoom(room, 10002));

        ((EditText) dialog.findViewById(R.id.pic_login_input)).setText("888888");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil("in the locked room", () -> inRoom(room, 10002));
    }

    @Test
    public void theOwnerOfALockedRoomGoesInWithoutThePassword() {
        loginAs(10002);
        AVRoomActivity room = enterRoom(10002);
        // Null means no dialog under that tag was ever added for the owner.
        assertNull(passwordDialog(room));
    }

    @Test
    public void aClosedRoomSaysSoAndTheScreenCloses() {
        loginAs(10003);
        AVRoomActivity room = openRoom(10008);
        waitUntil("the room screen closes", room::isFinishing);
        // The toast is read only after the screen has begun finishing.
        assertEquals("房间已关闭或网络异常", ShadowToast.getTextOfLatestToast());
    }

    private static Fragment passwordDialog(AVRoomActivity room) {
        // The tag must match the one the room screen uses when showing the password dialog.
        return room.getSupportFragmentManager().findFragmentByTag("pwdDialog");
    }
}
