package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimServer;

import org.junit.Test;

/** Job 63: my friends (the IM friends, with their cards from the backend). */
public class Job063FriendListTest extends AppTestCase {

    @Test
    public void theFriendListShowsTheImFriends() {
        NimServer.get().addFriend("10001", "10002");
        NimServer.get().addFriend("10001", "10006");
        loginAs(10001);
        FriendListActivity screen = start(FriendListActivity.class);

        RecyclerView list = findList(screen);
        waitUntil("two friends", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static RecyclerView findList(FriendListActivity screen) {
        idle();
        return screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
    }
}
