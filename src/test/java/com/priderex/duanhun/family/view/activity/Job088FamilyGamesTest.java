/*
 * Reaches the family game list from the action bar of the family group chat and checks that
 * tapping the single listed game opens the web view screen. The family home is opened first so the
 * family model holds my family. The chat is started from the main activity with the team id. Each
 * screen after that is found with next, which picks the intent aimed at a given class out of
 * everything the source activity has started.
 */
package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;

/** Job 88: the family games, from the family group chat's actions; a game opens its page. */
public class Job088FamilyGamesTest extends AppTestCase {

    @Test
    public void theFamilysGameOpensItsPage() {
        loginAs(10001);
        // The user's family (seed: 10001 is patriarch of family 1), opened as the app opens it; its home stores it as my family.
        start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        // The family group's chat (seed: group 2001 of family 1), then its family game action.
        MainActivity main = start(MainActivity.class);
        // The main activity may start other screens of its own, so next skips past those to the
        // chat's intent.
        NimTeamMessageActivity.start(main, "2001");
        NimTeamMessageActivity chat = start(NimTeamMessageActivity.class, next(main, NimTeamMessageActivity.class));
        idle();
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        String title = chat.getString(R.string.action_family_game);
        // Every action is scanned and each one whose label matches is clicked; an action is a
        // LinearLayout whose child at index 1 is its label, and the cast fails if that child is
        // not a TextView.
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            if (action instanceof LinearLayout && title.equals(((TextView) ((LinearLayout) action).getChildAt(1)).getText().toString())) {
                action.performClick();
            }
        }
        FamilyGameListActivity games = start(FamilyGameListActivity.class, next(chat, FamilyGameListActivity.class));
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) games.findViewById(R.id.recycler_view)).getAdapter();
        // Exactly one row means the seeded game has arrived; the wait also covers an empty list
        // still loading.
        waitUntil("the game", () -> rows.getData().size() == 1);

        // The list is never laid out here, so there is no row view to click; the adapter's item
        // listener is called directly for position 0 with a null view.
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Takes started intents off the activity's queue one by one, dropping each one that has no
     * component or names another class, until a match turns up or the queue runs out. A missing
     * match fails the test as "<SimpleName> started". Dropped intents are consumed and can't be
     * read afterwards.
     */
    private static Intent next(Activity from, Class<?> cls) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName())));
        assertTrue(cls.getSimpleName() + " started", next != null);
        return next;
    }
}
