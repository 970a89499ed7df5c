/*
 * Opens the newest-moments list and the followed-moments list, each inside a HomeFragmentHost, as
 * user 10001, and checks their row counts against the seed. The newest list must show five
 * moments; the follow list only the three posted by users 10001 follows.
 */
package com.priderex.duanhun.moment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.moment.follow.FollowMomentFragment;
import com.priderex.duanhun.moment.newest.NewestMomentFragment;
import com.priderex.duanhun.room.HomeFragmentHost;

import org.junit.Test;

/** Job 75: the moment square's lists: the newest moments and those of the users I follow. */
public class Job075MomentSquareTest extends AppTestCase {

    @Test
    public void theNewestListShowsEveryMomentAndTheFollowListThoseOfFollowedUsers() {
        loginAs(10001);
        // HomeFragmentHost.intent names the fragment class the host shows.
        HomeFragmentHost newest = start(HomeFragmentHost.class, HomeFragmentHost.intent(NewestMomentFragment.class));
        RecyclerView all = newest.findViewById(R.id.recycler_view);
        // The list loads asynchronously, and any count other than exactly 5 keeps the wait from
        // ending.
        waitUntil("the newest moments", () -> all.getAdapter().getItemCount() == 5);

        HomeFragmentHost follow = start(HomeFragmentHost.class, HomeFragmentHost.intent(FollowMomentFragment.class));
        RecyclerView followed = follow.findViewById(R.id.recycler_view);
        // 10001 follows 10002, 10006 and 10007, who posted one moment each.
        waitUntil("the followed users' moments", () -> followed.getAdapter().getItemCount() == 3);
        // Repeats the count as a plain assertion once the wait ends.
        assertEquals(3, followed.getAdapter().getItemCount());
    }
}
