/*
 * Checks the fan and follow lists of 10001 against seeded relations and a follow made through
 * AttentionModel. rows and adapter reach into the first fragment of a screen, take its
 * user_live_recyclerView and read the BaseQuickAdapter's data. After the follow to 10009 the
 * follow list must show 4 entries and 10009 must become an IM friend. A tap on the first fan must
 * start a profile screen.
 */
package com.priderex.duanhun.ui.relation;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.user.AttentionModel;

import org.junit.Test;

/** Job 64: following a user (one who follows back becomes a friend), and the lists of my fans and of those I follow. */
public class Job064FansAndFollowsTest extends AppTestCase {

    @Test
    public void theFansAndFollowListsShowTheSeededRelationsAndAFollowAddsToThem() {
        loginAs(10001);
        FansListActivity fans = start(FansListActivity.class);
        waitUntil("4 fans", () -> rows(fans) == 4);

        // A one-element array lets the lambda set the flag, since locals captured by a lambda must
        // be effectively final.
        boolean[] followed = new boolean[1];
        // Errors are ignored, so a failed follow shows up only as this wait never ending.
        AttentionModel.get().addFocus(AuthModel.get().getCurrentUid(), 10009).subscribe(r -> followed[0] = true, e -> { });
        waitUntil("the follow", () -> followed[0]);
        AttentionListActivity follows = start(AttentionListActivity.class);
        waitUntil("4 followed", () -> rows(follows) == 4);
        // 10009 follows 10001 back: the follow makes them IM friends
        waitUntil("10009 a friend", () -> IMFriendModel.get().isMyFriend("10009"));

        BaseQuickAdapter adapter = adapter(fans);
        // The item listener is called directly for row 0 with a null view, so no layout is needed.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        waitUntil("a fan's profile opens", () -> shadowOf(fans).peekNextStartedActivity() != null);
    }

    /**
     * -1 keeps a missing fragment apart from an empty list, so a wait for a count keeps polling
     * until the fragment is attached.
     */
    private static int rows(FragmentActivity screen) {
        BaseQuickAdapter adapter = adapter(screen);
        return adapter == null ? -1 : adapter.getData().size();
    }

    private static BaseQuickAdapter adapter(FragmentActivity screen) {
        if (screen.getSupportFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        // Only the first fragment is used, and its view must already exist, or getView returns
        // null.
        RecyclerView list = screen.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.user_live_recyclerView);
        return (BaseQuickAdapter) list.getAdapter();
    }
}
