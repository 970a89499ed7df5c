/*
 * Logs in as 10007, opens BillWidthDrawIncomeActivity and reaches the RecyclerView of its
 * IncomeBillFragment through incomeList. That lookup is repeated on every poll, because the
 * fragment's view may not exist yet. Once at least two items are present, the first must be view
 * type 1 and the second view type 2, matching the day-grouped layout.
 */
package com.priderex.duanhun.bills.activities;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.bills.fragment.IncomeBillFragment;

import org.junit.Test;

/** Job 106: the crystal bills list the gifts I received, grouped under their day. */
public class Job106BillsTest extends AppTestCase {

    private static RecyclerView incomeList(BillWidthDrawIncomeActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so the method returns null until the income
            // page has been created; the poll treats null as not ready yet.
            if (f instanceof IncomeBillFragment && f.getView() != null) return f.getView().findViewById(R.id.recycleView);
        }
        return null;
    }

    @Test
    public void listsReceivedGifts() {
        loginAs(10007); // the seed holds gifts sent to 10007 by 10001 and 10008
        BillWidthDrawIncomeActivity page = start(BillWidthDrawIncomeActivity.class);
        waitUntil("income bills", () -> incomeList(page) != null && incomeList(page).getAdapter() != null
                && incomeList(page).getAdapter().getItemCount() >= 2);
        RecyclerView.Adapter adapter = incomeList(page).getAdapter();
        // Both positions are checked in one assertion, so a failure does not say which of the two
        // types was wrong.
        assertTrue(adapter.getItemViewType(0) == 1 && adapter.getItemViewType(1) == 2);
    }
}
