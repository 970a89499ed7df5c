/*
 * Searches from SearchActivity by a room title and by a key that matches nobody. search types the
 * key, clicks the cancel button, which acts as search while there is text, and returns the result
 * list without waiting. layout measures and places the list at 1080 by 1920 so its rows exist as
 * children that can be clicked. A hit opens AVRoomActivity, and each key searched is kept in
 * SearchHistoryUtils.
 */
package com.priderex.duanhun.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.image.SearchHistoryUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: search finds a user by nick or room title; a tap on a user whose room is open enters it.
 */
public class Job025SearchTest extends AppTestCase {

    @Test
    public void searchByRoomTitleAndEnterTheRoom() {
        loginAs(10001);
        SearchActivity activity = start(SearchActivity.class);
        RecyclerView list = search(activity, "晚风电台");
        waitUntil("search result", () -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates child views only on layout, so without this getChildAt(0) would
        // be null.
        layout(list);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        // The key searched is kept in the search history.
        assertTrue(SearchHistoryUtils.getHistory().contains("晚风电台"));
    }

    @Test
    public void aKeyThatMatchesNobodyListsNothing() {
        loginAs(10001);
        SearchActivity activity = start(SearchActivity.class);
        RecyclerView list = search(activity, "没有这个人");
        // The key enters the history when the search is answered, so that marks the reply even
        // with no rows; idle then lets the adapter settle before counting.
        waitUntil("search answered", () -> SearchHistoryUtils.getHistory().contains("没有这个人"));
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static RecyclerView search(SearchActivity activity, String key) {
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText(key);
        // the cancel button turns into "search" while there is text
        activity.findViewById(R.id.cancel).performClick();
        return activity.findViewById(R.id.recycler_view);
    }

    private static void layout(View view) {
        // EXACTLY specs give the list a fixed size, so it lays out rows whatever its layout params
        // are.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
