/*
 * Tests the crystal-to-gold exchange screen. open logs in as 10001, starts ExchangeGoldActivity
 * and waits until the crystal balance starts with 520. One test enters 100, answers the
 * PasswordDialog and waits for a balance starting with 420 plus the success toast. The other
 * enters 1000, above the balance, and expects the refusal toast.
 */
package com.priderex.duanhun.ui.exchange.gold.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.PasswordDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 102: crystals are exchanged for gold after the payment password; more than owned is refused. */
public class Job102ExchangeGoldTest extends AppTestCase {

    private ExchangeGoldActivity open() {
        loginAs(10001);
        ExchangeGoldActivity page = start(ExchangeGoldActivity.class);
        TextView crystals = page.findViewById(R.id.tv_crystal_number);
        // startsWith accepts any text that follows the number. 520 is the balance the later checks
        // count from.
        waitUntil("wallet", () -> crystals.getText().toString().startsWith("520"));
        return page;
    }

    /**
     * Returns the first EditText in depth-first order, or null when the tree holds none.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void exchangesAfterThePassword() {
        ExchangeGoldActivity page = open();
        ((EditText) page.findViewById(R.id.et_input_number)).setText("100");
        page.findViewById(R.id.btn_exchange).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PasswordDialog.class, dialog.getClass());
        // No confirm button is clicked, so the exchange below depends on the dialog acting on the
        // entered text alone.
        firstEditText(dialog.getWindow().getDecorView()).setText("123456");

        TextView crystals = page.findViewById(R.id.tv_crystal_number);
        // 520 minus the 100 exchanged leaves 420.
        waitUntil("exchanged", () -> crystals.getText().toString().startsWith("420"));
        assertEquals(page.getString(R.string.exchange_gold_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreCrystalsThanOwnedAreRefused() {
        ExchangeGoldActivity page = open();
        ((EditText) page.findViewById(R.id.et_input_number)).setText("1000");
        page.findViewById(R.id.btn_exchange).performClick();
        // 1000 is more than the 520 owned. The toast is checked right after the click, with no
        // wait.
        assertEquals("水晶不足", ShadowToast.getTextOfLatestToast());
    }
}
