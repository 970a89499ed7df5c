/*
 * Logs in as 10001, opens FamilyListActivity and waits for its adapter to hold exactly the two
 * seeded families. It then opens FamilySearchActivity, types a query into search_edit and waits
 * for exactly one result. Calling the item click listener on that row must start
 * FamilyHomeActivity, which is checked on the recorded intent.
 */
package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;

/** Job 83: the family ranking and the family search. */
public class Job083FamilyListTest extends AppTestCase {

    @Test
    public void theRankingListsTheFamiliesAndTheSearchFindsOne() {
        loginAs(10001);
        FamilyListActivity ranking = start(FamilyListActivity.class);
        // The adapter is fetched once, right after start; the wait then polls that same adapter's
        // data, so it must already be set on the RecyclerView.
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) ranking.findViewById(R.id.recycler_view)).getAdapter();
        waitUntil("the ranking", () -> rows.getData().size() == 2);

        FamilySearchActivity search = start(FamilySearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("晚风");
        BaseQuickAdapter found = (BaseQuickAdapter) ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter();
        waitUntil("the search result", () -> found.getData().size() == 1);
        found.getOnItemClickListener().onItemClick(found, null, 0);
        assertEquals(FamilyHomeActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
