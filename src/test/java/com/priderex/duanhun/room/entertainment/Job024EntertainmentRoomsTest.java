package com.priderex.duanhun.room.entertainment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * Job 24: the main screen's Rooms tab shows one page of rooms per room category, the first with
 * its banner row.
 */
public class Job024EntertainmentRoomsTest extends AppTestCase {

    @Test
    public void roomsTabListsTheCategoriesAndTheFirstOnesBanner() {
        // The home page's messages scroll without end: frames are drawn only as the clock runs.
        ShadowChoreographer.setPaused(true);
        loginAs(10001);
        // the tabs the app loads at start (waited for themselves: the model keeps the list of an earlier load)
        AtomicReference<List<TabInfo>> loaded = new AtomicReference<>();
        HomeModel.get().getMainTabData().subscribe((tabs, e) -> loaded.set(tabs));
        waitUntil("room categories", () -> loaded.get() != null && !loaded.get().isEmpty());
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_entertainment_tab).performClick();
        EntertainmentRoomFragment entertainment = (EntertainmentRoomFragment) main.getSupportFragmentManager()
                .findFragmentByTag(EntertainmentRoomFragment.class.getSimpleName());
        waitUntil("the first category's banner row laid out", () -> {
            MainTabEntertainmentFragment page = HomeFragmentHost.child(entertainment, MainTabEntertainmentFragment.class);
            if (page == null || page.getView() == null) {
                return false;
            }
            RecyclerView list = page.getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof Banner && list.getChildAt(i).getHeight() > 0) {
                    return true;
                }
            }
            return false;
        });
        ViewPager pager = entertainment.getView().findViewById(R.id.vp_room);
        assertEquals(HomeModel.get().getmTabInfoList().size(), pager.getAdapter().getCount());
    }
}
