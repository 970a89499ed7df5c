/*
 * Clicks through MainActivity's five tabs and checks after each click which of the support
 * FragmentManager's fragments is visible, looking them up by tag. Then, from the profile tab, it
 * taps the settings item and checks that the DrawerLayout opens at the end edge. The Choreographer
 * stays paused for the whole test, so each idle call advances the clock by one 16 ms frame instead
 * of running the looper dry.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.home.fragment.MsgFragment;
import com.priderex.duanhun.moment.MomentSquareFragment;
import com.priderex.duanhun.room.entertainment.EntertainmentRoomFragment;
import com.priderex.duanhun.room.view.RoomFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Job 19: the main screen's five tabs and the drawer of the own profile. */
public class Job019MainScreenTest extends AppTestCase {

    @Test
    public void eachTabShowsItsPageAndTheProfileMenuOpensTheDrawer() {
        // The home page's messages scroll without end: frames are drawn only as the clock runs.
        ShadowChoreographer.setPaused(true);
        loginAs(10001);
        MainActivity main = start(MainActivity.class);
        waitUntil("main screen logged in", () -> NimServer.get().defaultSession().isLoggedIn());
        // The home tab's RoomFragment is the page shown when the screen opens.
        assertShown(main, RoomFragment.class.getSimpleName());

        main.findViewById(R.id.main_moment_tab).performClick();
        assertShown(main, MomentSquareFragment.class.getSimpleName());
        main.findViewById(R.id.main_entertainment_tab).performClick();
        assertShown(main, EntertainmentRoomFragment.class.getSimpleName());
        main.findViewById(R.id.main_msg_tab).performClick();
        assertShown(main, MsgFragment.class.getSimpleName());
        main.findViewById(R.id.main_me_tab).performClick();
        // The profile page is checked by the literal tag "MeFragment", the same tag
        // findFragmentByTag uses below.
        assertShown(main, "MeFragment");
        main.findViewById(R.id.main_home_tab).performClick();
        assertShown(main, RoomFragment.class.getSimpleName());

        // The profile tab is shown again, so the settings item tapped below lies in a visible page
        // while the drawer is still closed.
        main.findViewById(R.id.main_me_tab).performClick();
        DrawerLayout drawer = main.findViewById(R.id.root_view);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView()
                .findViewById(R.id.me_item_setting).performClick();
        // A second of clock lets the steps the drawer posted for its opening run, even though no
        // frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric draws no frames: run the settle step of the drawer's slide that a frame runs.
        drawer.computeScroll();
        // Runs what the settle step posted, so isDrawerOpen sees the final state.
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
    }

    /**
     * First idles so the click's fragment transaction is applied. Then, for every fragment, it
     * requires "has this tag" to equal "is visible". For example, after the moment tab,
     * MomentSquareFragment must be visible and RoomFragment hidden; if RoomFragment were still
     * visible, the message would read "MomentSquareFragment only: RoomFragment hidden". If no
     * fragment carries the tag, the check passes as long as all fragments are hidden.
     */
    private static void assertShown(MainActivity main, String tag) {
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            boolean isIt = tag.equals(f.getTag());
            assertTrue(tag + (isIt ? " shown" : " only: " + f.getTag() + " hidden"), isIt == f.isVisible());
        }
    }
}
