package com.priderex.duanhun.avroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.fragment.AvRoomGameFragment;
import com.priderex.duanhun.avroom.fragment.HomePartyFragment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Voice-room tests: a room is opened the way the lists open it (AVRoomActivity.launchWithUid), and
 * a second IM client (another seeded user) looks at the room from the IM side.
 */
public abstract class RoomTestCase extends AppTestCase {

    /**
     * The room has endless animations (the king seat's twinkling stars): frames are drawn only when
     * a test lets the clock run (later), else idle() would never run out of due frames. So the room
     * tests idle and wait by letting the clock run a frame at a time.
     */
    @Before
    public void drawFramesOnlyWhenTheClockRuns() {
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the room of roomUid through AVRoomActivity.launchWithUid and waits until it shows. */
    protected AVRoomActivity enterRoom(long roomUid) {
        AVRoomActivity room = openRoom(roomUid);
        waitUntil("in room " + roomUid, () -> inRoom(room, roomUid));
        later(100);
        return room;
    }

    /** Starts the room screen for roomUid as launchWithUid asks (from a screen), without waiting. */
    protected AVRoomActivity openRoom(long roomUid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AVRoomActivity.launchWithUid(from, roomUid);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(AVRoomActivity.class, intent);
    }

    protected static boolean inRoom(AVRoomActivity room, long roomUid) {
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        return info != null && info.getUid() == roomUid && game(room) != null && game(room).getView() != null;
    }

    protected static HomePartyFragment party(AVRoomActivity room) {
        Fragment f = room.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return f instanceof HomePartyFragment ? (HomePartyFragment) f : null;
    }

    protected static AvRoomGameFragment game(AVRoomActivity room) {
        HomePartyFragment party = party(room);
        if (party == null || !party.isAdded()) {
            return null;
        }
        Fragment f = party.getChildFragmentManager().findFragmentById(R.id.fm_content);
        return f instanceof AvRoomGameFragment ? (AvRoomGameFragment) f : null;
    }

    /** A view of the room screen (the room fragment and its game fragment). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(AVRoomActivity room, int id) {
        return (V) party(room).getView().findViewById(id);
    }

    /** The seat view holder of mic position micPosition (-1 is the owner's seat). */
    protected static View seat(AVRoomActivity room, int micPosition) {
        later(50);
        RecyclerView seats = game(room).getView().findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        // a seat list that the room's events have just changed has no holders until its next layout
        waitUntil("seat " + micPosition + " laid out", () -> seats.findViewHolderForAdapterPosition(micPosition + 1) != null);
        return seats.findViewHolderForAdapterPosition(micPosition + 1).itemView;
    }

    /** A second IM client logged in as uid that has entered the chat room roomId. */
    protected static NimSession witness(long uid, long roomId) {
        NimSession s = NimServer.get().openSession();
        result(s.getService(AuthService.class).login(new LoginInfo(String.valueOf(uid), "token")));
        result(s.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(String.valueOf(roomId)), 1));
        return s;
    }

    /** Whether account is among the first 100 guests that session sees in the chat room roomId. */
    protected static boolean inChatRoom(NimSession session, String roomId, String account) {
        for (ChatRoomMember member : result(session.getChatRoomService()
                .fetchRoomMembers(roomId, MemberQueryType.GUEST, 0, 100))) {
            if (account.equals(member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for an IM call of the stand-in and gives its result (null when it failed). */
    @SuppressWarnings("unchecked")
    protected static <T> T result(InvocationFuture<T> future) {
        final Object[] box = new Object[1];
        final boolean[] done = new boolean[1];
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                box[0] = param;
                done[0] = true;
            }

            @Override
            public void onFailed(int code) {
                done[0] = true;
            }

            @Override
            public void onException(Throwable exception) {
                done[0] = true;
            }
        });
        waitUntil("IM answer", () -> done[0]);
        return (T) box[0];
    }

    /** Lets the clock of the main looper run on by millis (the room posts some steps with a delay). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks what shows text under root (the text itself or its nearest clickable parent). */
    protected static void clickText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View) {
            ViewParent parent = target.getParent();
            target = (View) parent;
        }
        (target.isClickable() ? target : found).performClick();
        later(16);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
