/*
 * Drives the KTV screens end to end under Robolectric. The first test logs in as 10001 and finds
 * the KtvRoomListFragment inside KtvRoomListActivity. It waits for the fragment's BaseQuickAdapter
 * to fill, checks that one room carries the expected title, then lays the list out and taps the
 * first row, expecting an AVRoomActivity intent. The second test puts a room owned by 10006 into
 * the process-wide AvRoomDataManager, orders one song through KtvMusicManager, and expects exactly
 * that song in KtvSongListActivity's queue. The @After method clears that shared room state.
 */
package com.priderex.duanhun.avroom.ktv;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 44: the KTV room list shows the singing rooms; a tap enters the room.
 */
public class Job044KtvRoomsTest extends AppTestCase {

    @Test
    public void ktvRoomsAreListedAndEntered() {
        loginAs(10001);
        KtvRoomListActivity activity = start(KtvRoomListActivity.class);
        // The first KtvRoomListFragment found is kept, because the page == null check stops later
        // matches from replacing it; if none is attached, page stays null and the assertion below
        // fails.
        KtvRoomListFragment page = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KtvRoomListFragment && page == null) {
                page = (KtvRoomListFragment) f;
            }
        }
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // Rooms load asynchronously, so the test polls until the adapter is a BaseQuickAdapter
        // with at least one row; casting or reading the data before that could fail.
        waitUntil("ktv rooms", () -> list.getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        boolean hasKtvRoom = false;
        for (Object room : adapter.getData()) {
            // The |= keeps the flag true once any row matches. Every row is cast to KtvRoomInfo,
            // so a row of another type would throw ClassCastException.
            hasKtvRoom |= "一起K歌".equals(((KtvRoomInfo) room).getTitle());
        }
        assertTrue(hasKtvRoom);
        // Robolectric does not lay out views on its own; without an explicit 1080x1920 measure and
        // layout the RecyclerView has no child views and getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The shadow records started activities instead of launching them, so the click is checked
        // through the recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSongQueueOfMyRoomIsListed() {
        loginAs(10001);
        RoomInfo room = new RoomInfo();
        room.setUid(10006);
        // The room goes onto the process-wide singleton before the song is ordered; leaveTheRoom
        // resets it after each test.
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        MusicInfo song = new MusicInfo();
        song.setMusicId(1);
        AtomicReference<String> ordered = new AtomicReference<>();
        // The callback stores the result, or "failed" when the result is null, so the wait below
        // ends on success and on error alike; the test asserts only on the queue that follows.
        KtvMusicManager.INSTANCE.addMusic(song).subscribe((result, e) -> ordered.set(result != null ? result : "failed"));
        waitUntil("song ordered", () -> ordered.get() != null);
        KtvSongListActivity activity = start(KtvSongListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait needs exactly one entry; a leftover song in the queue would keep the size above
        // 1 and time the wait out.
        waitUntil("queue", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals(1, ((MusicInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getMusicId());
    }

    /** The room state this test sets stays with the process otherwise. */
    @After
    public void leaveTheRoom() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }
}
