/*
 * Waits, as 10003 in 10001's room, until the game fragment's activity banner is visible with an
 * adapter, then requires at least one page.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.widget.Banner;

import org.junit.Test;

/** Job 51: the room shows the activities the backend lists for rooms in a banner. */
public class Job051ActivityBannerTest extends RoomTestCase {

    @Test
    public void theRoomShowsTheActivityBanner() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        Banner banner = game(room).getView().findViewById(R.id.activity_img);
        // The banner fills in asynchronously, so visibility and an adapter are both awaited.
        waitUntil("the banner shows", () -> banner.getVisibility() == View.VISIBLE
                && banner.getViewPager().getAdapter() != null);
        assertTrue(banner.getViewPager().getAdapter().getCount() > 0);
    }
}
