/*
 * Makes 10001 and 10002 NIM friends, empties the app's user cache, and hosts the contacts
 * fragment. Its two-page pager must list 10002 on the friends page and at least one followed user
 * on the second page. The pages' child fragments are found through HomeFragmentHost.child once
 * they have views.
 */
package com.priderex.duanhun.room.contact;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.home.fragment.AttentionListFragment;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.duanhun.ui.im.friend.FriendListFragment;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Job 23: the contacts tab lists my friends and the users I follow.
 */
public class Job023ContactsTest extends AppTestCase {

    @Test
    public void friendsAndFollowedUsersAreListed() throws Exception {
        // The friendship is set on the NIM server before login, so the friend list is there to
        // sync.
        NimServer.get().addFriend("10001", "10002");
        loginAs(10001);
        // as on a fresh start, no other user's card is cached yet: the friend's comes from the backend
        Field cache = UserModel.class.getDeclaredField("mInfoCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(UserModel.get())).clear();
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(MainContactFragment.class));
        MainContactFragment contacts = host.fragment();
        ViewPager pager = contacts.getView().findViewById(R.id.view_pager);
        // The pager adapter is set up asynchronously, so the wait is for both the adapter and its
        // two pages.
        waitUntil("contact pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // the first page lists my friends
        waitUntil("friends page", () -> {
            // The friends page fragment and its view may not exist until the pager attaches it, so
            // both are polled.
            FriendListFragment page = HomeFragmentHost.child(contacts, FriendListFragment.class);
            return page != null && page.getView() != null;
        });
        RecyclerView friends = HomeFragmentHost.child(contacts, FriendListFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("my friend", () -> {
            // The adapter's data is scanned for uid 10002, since the friend's position in the list
            // is not fixed.
            for (Object user : ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData()) {
                if (((UserInfo) user).getUid() == 10002) {
                    return true;
                }
            }
            return false;
        });

        // the second page lists the users I follow
        pager.setCurrentItem(1);
        waitUntil("attention page", () -> {
            AttentionListFragment page = HomeFragmentHost.child(contacts, AttentionListFragment.class);
            return page != null && page.getView() != null;
        });
        View page = HomeFragmentHost.child(contacts, AttentionListFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.user_live_recyclerView);
        // 10001 follows 10002 and more in the seed
        waitUntil("followed users", () -> list.getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
    }
}
