/*
 * Checks that tapping like on the first moment of the newest-moments list changes its like count
 * to one more than before. The list is laid out by hand before each read so that Robolectric has
 * view holders to look up, and the count is read again until it changes.
 */
package com.priderex.duanhun.moment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.moment.newest.NewestMomentFragment;
import com.priderex.duanhun.room.HomeFragmentHost;

import org.junit.Test;

/** Job 76: liking a moment from the square; the count follows the backend's answer. */
public class Job076MomentLikeTest extends AppTestCase {

    @Test
    public void likingAMomentRaisesItsLikeCount() {
        loginAs(10003);
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(NewestMomentFragment.class));
        RecyclerView list = host.findViewById(R.id.recycler_view);
        waitUntil("the newest moments", () -> list.getAdapter().getItemCount() == 5);
        // A RecyclerView with no layout has no attached view holders, and then
        // findViewHolderForAdapterPosition(0) returns null, so the list is measured and laid out
        // at a fixed size first.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        String before = likeCount(list);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like).performClick();
        waitUntil("the like", () -> !likeCount(list).equals(before));
        // A blank or non-numeric count counts as zero: with before "" the expected text is "1",
        // and with "7" it is "8".
        int was = before.matches("\\d+") ? Integer.parseInt(before) : 0;
        assertEquals(String.valueOf(was + 1), likeCount(list));
    }

    /**
     * Lays the list out again on every call, because the rebind after the like can change which
     * holder sits at position 0.
     */
    private static String likeCount(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        TextView likes = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_count);
        return likes.getText().toString();
    }
}
