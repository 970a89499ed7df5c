/*
 * Checks the sent tab of the "related to me" screen. 10001's one seeded hall post must be listed
 * there. After a pull for older posts, a new post made while the screen is stopped must appear
 * when it resumes, for two in all.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.fragment.PublicChatHallMessageTabsFragment;
import com.priderex.duanhun.chathall.fragment.PublicChatHallMyMessageFragment;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Job 74: my messages in the hall and those that @ me ("与我相关"). */
public class Job074HallMyMessagesTest extends AppTestCase {

    @Test
    public void theSentTabShowsWhatIPostedInTheHall() {
        loginAs(10001);
        // The screen opens on its first tab; the sent tab is page index 1.
        PublicChatHallRelatedToMeActivity related = start(PublicChatHallRelatedToMeActivity.class);
        idle();
        android.support.v4.view.ViewPager pager = related.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();

        // sentList stays null until the tab's fragment has a view, so null is checked before the
        // adapter is read.
        waitUntil("my hall message", () -> sentList(related) != null && sentList(related).getAdapter().getItemCount() == 1);
        assertEquals(1, sentList(related).getAdapter().getItemCount());
    }

    @Test
    public void backOnTheSentTabAfterAskingForOlderPostsShowsMyNewestPost() throws Exception {
        loginAs(10001);
        // A controller is used instead of start() so the test can stop and restart the screen
        // itself.
        ActivityController<PublicChatHallRelatedToMeActivity> screen =
                Robolectric.buildActivity(PublicChatHallRelatedToMeActivity.class).setup();
        PublicChatHallRelatedToMeActivity related = screen.get();
        idle();
        android.support.v4.view.ViewPager pager = related.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        waitUntil("my hall message", () -> sentList(related) != null && sentList(related).getAdapter().getItemCount() == 1);

        // a pull asks for older posts (there are none); then I post in the hall and come back
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(sentList(related).getParent())).onRefresh();
        idle();
        // The screen is paused and stopped so that the new post happens while it is in the
        // background.
        screen.pause().stop();
        boolean[] posted = new boolean[1];
        // The model call is made as the post itself; its success sets the flag, and errors are
        // ignored, so a failure shows up as a timeout.
        PublicChatHallModel.get().filterText("我又来了").subscribe(r -> posted[0] = true, e -> { });
        waitUntil("my post", () -> posted[0]);
        screen.restart().start().resume();

        // Two rows are the seeded post plus the one made while stopped.
        waitUntil("my newest hall message", () -> sentList(related).getAdapter().getItemCount() == 2);
        screen.pause().stop().destroy();
    }

    /**
     * Finds the tabs fragment by its simple class name, then returns the recycler view of the
     * child fragment whose key_my_message_type argument is 1 and whose view exists. It returns
     * null while no such child has a view. The tabs fragment must already be added, or
     * getChildFragmentManager() fails on null.
     */
    private static RecyclerView sentList(PublicChatHallRelatedToMeActivity related) {
        Fragment tabs = related.getSupportFragmentManager()
                .findFragmentByTag(PublicChatHallMessageTabsFragment.class.getSimpleName());
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof PublicChatHallMyMessageFragment && f.getView() != null
                    && f.getArguments() != null && f.getArguments().getInt("key_my_message_type") == 1) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }
}
