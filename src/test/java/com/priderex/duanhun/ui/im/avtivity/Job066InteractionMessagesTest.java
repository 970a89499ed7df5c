/*
 * Checks that a comment one user leaves on another's voice work reaches the author's interaction
 * messages. User 10001 posts the comment through FCModel and logs out. User 10006 then opens the
 * messages tab, taps the comment entry and follows the started intent into MsgListActivity, whose
 * list must hold one item with the comment hint.
 */
package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.home.fragment.MsgFragment;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.duanhun.ui.im.adapter.MsgListItem;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.FCModel;

import org.junit.Test;

/** Job 66: the interaction messages (comments on my voice works), opened from the messages tab. */
public class Job066InteractionMessagesTest extends AppTestCase {

    @Test
    public void aCommentOnMyWorkShowsInMyInteractionMessages() {
        loginAs(10001);
        // A one-element array lets the subscribe lambda raise the flag, since a lambda can only
        // capture effectively final locals. Errors are ignored, so a failed save leaves the flag
        // false.
        boolean[] sent = new boolean[1];
        FCModel.get().saveComment("w1", null, "好听", null, 0, 10006).subscribe(c -> sent[0] = true, e -> { });
        waitUntil("10001 commented on 10006's work", () -> sent[0]);
        // Logging out and idling before the second login makes 10006, not 10001, the current user
        // who reads the notice.
        AuthModel.get().logout();
        idle();

        loginAs(10006);
        HomeFragmentHost tab = start(HomeFragmentHost.class, HomeFragmentHost.intent(MsgFragment.class));
        tab.findViewById(R.id.tv_comment).performClick();
        MsgListActivity messages = start(MsgListActivity.class, shadowOf(tab).getNextStartedActivity());
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // The adapter may only be set once the load returns, so null is checked before its data is
        // counted.
        waitUntil("the comment notice", () -> list.getAdapter() != null
                && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("评论了你的作品", ((MsgListItem) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getHint());
    }
}
