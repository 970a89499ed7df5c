/*
 * Checks the @ picker for the hall. A friend picked through the search screen closes both search
 * and picker. A followed user picked on the picker's second tab is added by the confirm button.
 * Both picks must appear, in order, as @nicks in the hall's input.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.fragment.PublicChatHallAttentionFragment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import org.junit.Test;

/** Job 73: picking friends to @ in the hall: the picker's search and its confirm, and the @nicks in the text. */
public class Job073HallMentionTest extends AppTestCase {

    @Test
    public void friendsPickedInTheSearchAndInTheFollowListAreMentionedInTheHallInput() {
        // Initial data is loaded first, since the hall id comes from it; the result and any error
        // are ignored and the wait below checks the outcome.
        InitialModel.get().init(true).subscribe(r -> { }, e -> { });
        loginAs(10001);
        waitUntil("the hall id", () -> PublicChatHallDataManager.get().getPublicChatHallId() == 9000000L);
        // The hall screen is started before the picker so that its input exists to receive the
        // @nicks.
        PublicChatHallHomeActivity hall = start(PublicChatHallHomeActivity.class);
        PublicChatHallAitFriendsActivity pick = start(PublicChatHallAitFriendsActivity.class);

        pick.findViewById(R.id.tv_search_hints).performClick();
        // The search screen is only recorded as started, so it is launched by hand from the
        // captured intent.
        Intent searchIntent = shadowOf(pick).getNextStartedActivity();
        assertEquals(AitFriendsSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        AitFriendsSearchActivity search = start(AitFriendsSearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.search_edit)).setText("晚风");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        waitUntil("10002 found", () -> results.getAdapter().getItemCount() >= 1);
        // The results list is laid out at a fixed size so that the first row's view holder exists.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        idle();
        // Tapping one search result is expected to finish the search screen and the picker behind
        // it.
        assertTrue(search.isFinishing());
        assertTrue(pick.isFinishing());

        // 10001 follows 10007 (安安): picked in the follow tab, then confirmed.
        PublicChatHallAitFriendsActivity again = start(PublicChatHallAitFriendsActivity.class);
        ((ViewPager) again.findViewById(R.id.vp_ait_friend)).setCurrentItem(1);
        idle();
        View page = null;
        // The pager's fragments sit in the activity's fragment manager, and the follow tab is
        // found by its type.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublicChatHallAttentionFragment) page = f.getView();
        }
        RecyclerView follows = page.findViewById(R.id.recycler_view);
        waitUntil("the follow list", () -> follows.getAdapter() != null && follows.getAdapter().getItemCount() >= 1);
        follows.measure(0, 0);
        follows.layout(0, 0, 1080, 1920);
        // The follow tab only marks the row as picked; the confirm button then hands the picks to
        // the hall.
        follows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        again.findViewById(R.id.btn_confirm).performClick();
        idle();

        assertTrue(again.isFinishing());
        // The search pick comes first and the follow pick second, each followed by a space.
        assertEquals("@晚风 @安安 ", ((EditText) hall.findViewById(R.id.editTextMessage)).getText().toString());
    }
}
