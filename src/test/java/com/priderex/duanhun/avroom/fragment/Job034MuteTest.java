/*
 * Tests the bottom bar's mic and room-sound buttons, and remote muting, for a seated user. The
 * onSeatOne helper logs in as 10003, takes seat 1 in 10001's room and returns only once the voice
 * engine has left the audience role, so each test starts able to speak. State is read from
 * RtcEngineManager's isMute and isRemoteMute flags and, for per-member mutes, from the engine's
 * private map by reflection.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.RtcEngineManager;

import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

/** Job 34: mute one's own microphone (on a seat) and the room's sound from the bottom bar. */
public class Job034MuteTest extends RoomTestCase {

    /** 10003 enters 10001's room and takes seat 1; back once the voice role lets them speak. */
    private AVRoomActivity onSeatOne() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        seat(room, 1).findViewById(R.id.up_image).performClick();
        later(100);
        waitUntil("on seat 1", () -> AvRoomDataManager.get().isOnMic(10003));
        // Seat state and the voice role update separately, so both are awaited.
        waitUntil("may speak", () -> !RtcEngineManager.get().isAudienceRole);
        return room;
    }

    @Test
    public void onASeatTheMicAndTheRoomSoundTurnOffAndOn() {
        AVRoomActivity room = onSeatOne();
        View mic = game(room).getView().findViewById(R.id.icon_room_open_mic);
        View sound = game(room).getView().findViewById(R.id.icon_room_open_remote_mic);

        // The mic button flips isMute, so the test compares against the starting value instead of
        // assuming it. Two taps must restore that value.
        boolean muted = RtcEngineManager.get().isMute;
        mic.performClick();
        assertTrue(RtcEngineManager.get().isMute != muted);
        mic.performClick();
        assertTrue(RtcEngineManager.get().isMute == muted);

        // The room-sound button turns isRemoteMute on, then off again.
        sound.performClick();
        assertTrue(RtcEngineManager.get().isRemoteMute);
        sound.performClick();
        assertFalse(RtcEngineManager.get().isRemoteMute);
    }

    @Test
    public void allowingTheMicrophoneKeepsTheMutesTheUserChose() {
        AVRoomActivity room = onSeatOne();
        // The mic is muted only if it is on, so that both mutes are set before the permission
        // result arrives.
        if (!RtcEngineManager.get().isMute) {
            game(room).getView().findViewById(R.id.icon_room_open_mic).performClick();
        }
        game(room).getView().findViewById(R.id.icon_room_open_remote_mic).performClick();
        assertTrue(RtcEngineManager.get().isMute);
        assertTrue(RtcEngineManager.get().isRemoteMute);

        // the room asked for the microphone when it opened; the user allows it now
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        // Grants the permission the room last requested, then calls the result callback by hand
        // with PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        room.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        later(100);

        // Granting the permission must leave both mutes as the user set them.
        assertTrue(RtcEngineManager.get().isMute);
        assertTrue(RtcEngineManager.get().isRemoteMute);
    }

    @Test
    public void mutingAMemberOfTheRoomMutesTheirSound() throws Exception {
        onSeatOne();
        ChatRoomMember owner = new ChatRoomMember();
        owner.setAccount("10001");
        // setRemoteMute receives a member with only its account set, while the engine's map is
        // checked under the int uid 10001.
        RtcEngineManager.get().setRemoteMute(owner, true);

        // The engine field and its remoteAudioMuted map are private, so reflection reaches them;
        // the map must hold TRUE for 10001.
        Field engine = RtcEngineManager.class.getDeclaredField("mRtcEngine");
        engine.setAccessible(true);
        Field mutes = RtcEngine.class.getDeclaredField("remoteAudioMuted");
        mutes.setAccessible(true);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) mutes.get(engine.get(RtcEngineManager.get()))).get(10001));
    }
}
