/*
 * Robolectric tests of the union list and detail pages. openList() starts the list and forces a
 * layout so rows exist as child views. The first test applies to the first union, follows the
 * started intent into the detail page, and withdraws the pending application there. The second
 * test uses an account that is already a member and expects the application to be refused while
 * the list stays open.
 */
package com.priderex.duanhun.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 122: see the union list, apply to join one, see the pending application and withdraw it.
 */
public class Job122UnionTest extends AppTestCase {

    private UnionActivity openList() {
        UnionActivity list = start(UnionActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil("unions listed", () -> {
            // Robolectric does not lay out views by itself. Measuring and laying out on each poll
            // lets rows that arrive late become children too.
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
            return rows.getChildCount() > 0;
        });
        return list;
    }

    @Test
    public void applyToAUnionThenWithdraw() {
        loginAs(10002);
        UnionActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.img_add).performClick();

        waitUntil("applied", () -> "发起申请成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The list reacts to a successful application by starting the detail page, and that intent
        // is replayed below to open it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(UnionDetailActivity.class.getName(), next.getComponent().getClassName());

        UnionDetailActivity detail = start(UnionDetailActivity.class, next);
        TextView time = detail.findViewById(R.id.tv_time);
        waitUntil("application shown", () -> time.getText().toString().startsWith("申请时间"));
        // A visible status view marks the application as pending.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_status).getVisibility());

        detail.findViewById(R.id.tv_cancel).performClick();
        waitUntil("withdrawn", () -> "取消成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Withdrawing sends the user back to the list page.
        assertEquals(UnionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberCannotApplyAgain() {
        loginAs(10001);
        UnionActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.img_add).performClick();

        waitUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("发起申请失败"));
        // A refused application leaves the user on the list.
        assertFalse(list.isFinishing());
    }
}
