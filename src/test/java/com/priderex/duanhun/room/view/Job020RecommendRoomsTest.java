/*
 * Checks that the recommend page inside RoomFragment lists the expected open room titles and
 * leaves out the closed one. The test hosts RoomFragment and waits for its RecommendRoomFragment
 * child to have a view. It then polls that child's recycler view through titles until room cells
 * appear. titles flattens the room list of each RecommendRoomCell into a single list of titles.
 */
package com.priderex.duanhun.room.view;

import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.duanhun.room.recommend.RecommendRoomCell;
import com.priderex.duanhun.room.recommend.RecommendRoomFragment;
import com.priderex.duanhun.room.recommend.repository.data.RoomItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertTrue;

/**
 * Job 20: the first home tab ("推荐") lists the open rooms from the home page.
 */
public class Job020RecommendRoomsTest extends AppTestCase {

    @Test
    public void recommendTabListsTheOpenRooms() {
        loginAs(10001);
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(RoomFragment.class));
        RoomFragment roomFragment = host.fragment();
        // The child page is created after the host fragment, so its view can still be null just
        // after start. Waiting here keeps the lookup below from dereferencing null.
        waitUntil("recommend page", () -> {
            RecommendRoomFragment page = HomeFragmentHost.child(roomFragment, RecommendRoomFragment.class);
            return page != null && page.getView() != null;
        });
        RecyclerView list = HomeFragmentHost.child(roomFragment, RecommendRoomFragment.class)
                .getView().findViewById(R.id.recycler_view);
        // While the load is in flight, the adapter may be unset or hold no room cells. titles
        // returns an empty list in both cases, so this keeps polling.
        waitUntil("recommended rooms", () -> !titles(list).isEmpty());
        List<String> titles = titles(list);
        assertTrue(titles.toString(), titles.contains("星河的派对房") && titles.contains("晚风电台"));
        assertTrue("a closed room is not recommended", !titles.contains("深夜情感"));
    }

    /**
     * Returns an empty list when the adapter is absent or is not a MultiTypeAdapter. Items of
     * other types are skipped, and a room that appears in two cells adds its title twice.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        if (!(list.getAdapter() instanceof MultiTypeAdapter)) {
            return titles;
        }
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof RecommendRoomCell) {
                for (RoomItem room : ((RecommendRoomCell) item).getRoomList()) {
                    titles.add(room.getRoomInfo().getTitle());
                }
            }
        }
        return titles;
    }
}
