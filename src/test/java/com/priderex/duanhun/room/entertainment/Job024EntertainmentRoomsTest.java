package com.priderex.duanhun.room.entertainment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/**
 * Job 24: the entertainment tab shows one page of rooms per room category.
 */
public class Job024EntertainmentRoomsTest extends AppTestCase {

    @Test
    public void categoryPagesListTheirRooms() {
        loginAs(10001);
        // the tabs the app loads at start (waited for themselves: the model keeps the list of an earlier load)
        AtomicReference<List<TabInfo>> loaded = new AtomicReference<>();
        HomeModel.get().getMainTabData().subscribe((tabs, e) -> loaded.set(tabs));
        waitUntil("room categories", () -> loaded.get() != null && !loaded.get().isEmpty());
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(EntertainmentRoomFragment.class));
        ViewPager pager = host.fragment().getView().findViewById(R.id.vp_room);
        waitUntil("category pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        EntertainmentRoomFragment entertainment = host.fragment();
        waitUntil("rooms of the first category", () -> {
            MainTabEntertainmentFragment page = HomeFragmentHost.child(entertainment, MainTabEntertainmentFragment.class);
            if (page == null || page.getView() == null) {
                return false;
            }
            RecyclerView list = page.getView().findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        assertTrue(pager.getAdapter().getCount() == HomeModel.get().getmTabInfoList().size());
    }
}
