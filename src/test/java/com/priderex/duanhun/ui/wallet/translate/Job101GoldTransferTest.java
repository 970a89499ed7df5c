/*
 * Covers giving gold to another user by ID on GoldTranslateActivity. open() logs in as 10001,
 * starts the page with a GOLD_NUM extra of 88888, fills the amount and target ID, and presses
 * commit. The send test confirms the first dialog, types the payment password into the
 * PasswordDialog, and waits for the success toast. It then opens the records screen from the
 * intent the page started and waits for a row naming the recipient with the negative amount. The
 * refusal test asks for 100000 and expects the over-balance toast at once.
 */
package com.priderex.duanhun.ui.wallet.translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.PasswordDialog;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 101: gold goes to another user by ID after the payment password and shows in the transfer records; more than owned is refused. */
public class Job101GoldTransferTest extends AppTestCase {

    /**
     * Depth-first search with a caller-supplied test: the view itself first, then each child in
     * index order. The first match wins, and null comes back when nothing matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // Compares the String form with equals, so only a TextView showing exactly this text
        // matches.
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private GoldTranslateActivity open(String gold, String id) {
        loginAs(10001);
        // The balance the page checks against comes from this float extra. 100000 exceeds the
        // 88888 given here, so it is refused, while 100 is accepted.
        GoldTranslateActivity page = start(GoldTranslateActivity.class, new Intent().putExtra("GOLD_NUM", 88888f));
        ((EditText) page.findViewById(R.id.ed_input_num)).setText(gold);
        ((EditText) page.findViewById(R.id.ed_input_id)).setText(id);
        page.findViewById(R.id.tv_commit).performClick();
        return page;
    }

    @Test
    public void sendsGoldToAnotherUser() {
        GoldTranslateActivity page = open("100", "6100006");
        // Requiring an R.id.btn_ok view singles out the confirmation from any other dialog that
        // may be showing.
        waitUntil("confirmation", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_ok) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The dialog is read right after the click with no wait, so the OK handler must show the
        // password dialog at once.
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals(PasswordDialog.class, password.getClass());
        ((EditText) find(password.getWindow().getDecorView(), v -> v instanceof EditText)).setText("123456");
        waitUntil("sent", () -> "赠送成功!".equals(ShadowToast.getTextOfLatestToast()));

        withText(page.findViewById(R.id.title_bar), "转赠记录").performClick();
        // The intent the page started is passed to start, so the records screen runs with the
        // extras the page gave it.
        View records = start(GoldTranslateBillActivity.class, shadowOf(page).getNextStartedActivity()).findViewById(R.id.recycleView);
        // "-100.0" is the 100 sent, shown as a negative decimal.
        waitUntil("transfer in the records", () -> withText(records, "转赠：阿杰") != null && withText(records, "-100.0") != null);
    }

    @Test
    public void moreThanOwnedIsRefused() {
        open("100000", "6100006");
        assertEquals("输入金额大于当前金币总额", ShadowToast.getTextOfLatestToast());
    }
}
