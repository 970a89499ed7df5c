/*
 * Checks that FriendListActivity, for 10001 and with UserModel's cache emptied, lists users 10002
 * and 10006. findList idles so the activity's first fragment has a view, then takes its recycler
 * view. uids reads each adapter item as a UserInfo and collects the uids into a set, which stays
 * empty while the adapter is unset.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Job 63: my friends (the IM friends, with their cards from the backend). */
public class Job063FriendListTest extends AppTestCase {

    @Test
    public void theFriendListShowsTheImFriends() throws Exception {
        loginAs(10001);
        forgetCachedUsers();
        FriendListActivity screen = start(FriendListActivity.class);

        RecyclerView list = findList(screen);
        // contains is used instead of equality, so other users in the list do not fail the test.
        waitUntil("both friends", () -> uids(list).contains(10002L) && uids(list).contains(10006L));
    }

    private static Set<Long> uids(RecyclerView list) {
        Set<Long> uids = new HashSet<>();
        if (list.getAdapter() != null) {
            for (Object user : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                uids.add(((UserInfo) user).getUid());
            }
        }
        return uids;
    }

    /** As on a fresh start, no other user's card is cached yet: the friends' cards come from the backend. */
    private static void forgetCachedUsers() throws Exception {
        // Reads the private mInfoCache field by reflection. If that field is renamed, this throws
        // NoSuchFieldException.
        Field cache = UserModel.class.getDeclaredField("mInfoCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(UserModel.get())).clear();
    }

    private static RecyclerView findList(FriendListActivity screen) {
        idle();
        // get(0) takes the first fragment the manager holds as the one with the list.
        return screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
    }
}
