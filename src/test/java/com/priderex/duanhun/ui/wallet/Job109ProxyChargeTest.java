/*
 * Checks the agent recharge page as user 10006. Clicking the charge button must add a fragment
 * tagged PassWordFragment, and the title-bar entry "记录" must start TotalBillsActivity. withText is
 * this file's own depth-first text search.
 */
package com.priderex.duanhun.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.bills.activities.TotalBillsActivity;

import org.junit.Test;

/** Job 109: the agent recharge page asks for the payment password and leads to the records. */
public class Job109ProxyChargeTest extends AppTestCase {

    /**
     * Tests a view before its children, and children in index order, returning the first match. A
     * miss returns null, so the click below would then throw a NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void asksForThePasswordAndOpensTheRecords() {
        loginAs(10006);
        ProxyChargeActivity page = start(ProxyChargeActivity.class);
        page.findViewById(R.id.btn_charge).performClick();
        idle();
        // The fragment is found only by its tag, so any fragment added under that tag passes.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("PassWordFragment"));

        withText(page.findViewById(R.id.title_bar), "记录").performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TotalBillsActivity.class.getName(), next.getComponent().getClassName());
    }
}
