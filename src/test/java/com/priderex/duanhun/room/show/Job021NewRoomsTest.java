package com.priderex.duanhun.room.show;

import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.room.HomeFragmentHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 21: the "扩列" tab lists the newest open rooms.
 */
public class Job021NewRoomsTest extends AppTestCase {

    @Test
    public void newestTabListsEveryOpenRoom() {
        loginAs(10001);
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(NewRoomFragment.class));
        RecyclerView list = host.fragment().getView().findViewById(R.id.recycler_view);
        waitUntil("newest rooms", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // four seeded rooms are open (the fifth is closed)
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
