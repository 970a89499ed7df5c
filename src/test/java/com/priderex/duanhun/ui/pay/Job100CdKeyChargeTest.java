/*
 * Redeems CD keys through CDKEYChargeActivity. redeem starts a new screen for each call, types the
 * key and clicks btn_charge. A good key shows a ChargeResultDialog, the same key a second time
 * gets the refusal toast, and an empty key is refused before any request.
 */
package com.priderex.duanhun.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 100: redeeming a CD key credits gold once; the same key again is refused. */
public class Job100CdKeyChargeTest extends AppTestCase {

    private CDKEYChargeActivity redeem(String code) {
        CDKEYChargeActivity page = start(CDKEYChargeActivity.class);
        ((EditText) page.findViewById(R.id.cd_key_edit)).setText(code);
        page.findViewById(R.id.btn_charge).performClick();
        return page;
    }

    @Test
    public void redeemsAKeyOnce() {
        loginAs(10003);
        redeem("WELCOME100");
        waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() instanceof ChargeResultDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts lets the wait below see only the toast from the second attempt.
        ShadowToast.reset();
        redeem("WELCOME100");
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyKeyIsNotSent() {
        loginAs(10003);
        redeem("");
        // The empty key is refused synchronously, so the toast is checked without a wait.
        assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
    }
}
