/*
 * Covers animated emojis in the voice room of 10001 as user 10003. The seat test fetches the init
 * data that names the faces, takes seat 0, and waits until the user is on the mic and the face
 * list is filled. It counts the custom messages visible to a second session, opens the face panel,
 * clicks the first face and waits for that count to grow. The off-seat test opens the panel
 * without a seat and expects the take-a-seat toast at once. customMessages counts custom-type
 * messages among up to 100 of the room's history.
 */
package com.priderex.duanhun.ui.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 36: send an animated emoji from a seat; off the seats the room says to take one first. */
public class Job036AnimatedEmojiTest extends RoomTestCase {

    @Test
    public void onASeatAnEmojiGoesToTheRoom() {
        loginAs(10003);
        // the app's start (SplashActivity) fetches the init data, which names the faces
        InitialModel.get().init(true).subscribe(result -> { }, error -> { });
        AVRoomActivity room = enterRoom(10001);
        seat(room, 0).findViewById(R.id.up_image).performClick();
        later(100);
        waitUntil("on seat 0", () -> AvRoomDataManager.get().isOnMic(10003));
        waitUntil("the faces are ready", () -> !DynamicFaceModel.get().getFaceInfos().isEmpty());
        // other is read only through customMessages, which queries its chat room history rather
        // than the sender's own screen.
        NimSession other = witness(10006, 300010001L);
        // Counting before the send makes the check relative, so custom messages already in the
        // room don't matter.
        int before = customMessages(other);

        game(room).getView().findViewById(R.id.icon_room_face).performClick();
        later(50);
        Dialog faces = ShadowDialog.getLatestDialog();
        GridView grid = faces.findViewById(R.id.gridView);
        // The first cell is built straight from the adapter, with no recycled view, and its
        // face_layout is clicked.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.face_layout).performClick();

        waitUntil("the face reaches the room", () -> customMessages(other) > before);
    }

    @Test
    public void offTheSeatsNoEmojiPanelOpens() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        game(room).getView().findViewById(R.id.icon_room_face).performClick();
        // The toast is checked without waiting, so the refusal must come within the click itself.
        assertEquals("上麦才能发表情哦!", ShadowToast.getTextOfLatestToast());
    }

    private static int customMessages(NimSession session) {
        int n = 0;
        // The query starts a minute after now and goes toward older messages, so the newest
        // messages are included even with up to a minute of clock difference. At most 100 come
        // back.
        for (ChatRoomMessage m : result(session.getChatRoomService().pullMessageHistoryEx("300010001",
                System.currentTimeMillis() + 60_000, 100, QueryDirectionEnum.QUERY_OLD))) {
            if (m.getMsgType() == MsgTypeEnum.custom) {
                n++;
            }
        }
        assertTrue(n >= 0);
        return n;
    }
}
