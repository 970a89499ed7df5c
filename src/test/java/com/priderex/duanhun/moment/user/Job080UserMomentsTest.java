package com.priderex.duanhun.moment.user;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.room.HomeFragmentHost;

import org.junit.Test;

/** Job 80: one user's moments (the "动态" tab of a profile). */
public class Job080UserMomentsTest extends AppTestCase {

    @Test
    public void aUsersTabShowsOnlyTheirMoments() {
        loginAs(10001);
        Bundle args = new Bundle();
        args.putLong("UID", 10002);
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(UserMomentFragment.class, args));
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // the viewer (10001) has a moment too: the tab shows the profile's user's, by 晚风
        waitUntil("10002's moment", () -> list.getChildCount() == 1
                && "晚风".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_nick)).getText()));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
