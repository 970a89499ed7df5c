/*
 * Checks that RoomSubActivity, given a category name in the page_type extra, shows a pager with at
 * least two pages whose current page title equals that name. The test waits for HomeModel's tab
 * list to be filled and only then starts the activity.
 */
package com.priderex.duanhun.room.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.home.HomeModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 29: the room list screen by category (RoomSubActivity) opens on the category it is given.
 */
public class Job029RoomSubListsTest extends AppTestCase {

    @Test
    public void opensOnTheNamedCategory() {
        loginAs(10001);
        // The empty subscriber only starts the load. The wait below reads the list HomeModel
        // keeps, not the emitted value.
        HomeModel.get().getMainTabData().subscribe((tabs, e) -> {
        });
        waitUntil("room categories", () -> HomeModel.get().getmTabInfoList() != null && !HomeModel.get().getmTabInfoList().isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSubActivity.class);
        intent.putExtra("page_type", "电台");
        RoomSubActivity activity = start(RoomSubActivity.class, intent);
        ViewPager pager = activity.findViewById(R.id.vp_room_list);
        assertTrue(pager.getAdapter().getCount() >= 2);
        assertEquals("电台", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
    }
}
