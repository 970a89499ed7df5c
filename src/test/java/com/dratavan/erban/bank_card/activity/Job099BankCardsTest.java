/*
 * Robolectric UI tests of the bank-card pages, using AppTestCase's login, start, wait and backend
 * helpers. A card is signed through BankCardModel by requesting an SMS code and then binding with
 * it. The card is then shown on the list page, or unbound from the unbind page by tapping its
 * unbind and typing a payment password. The right password empties the list and shows the success
 * toast. A wrong one leaves the card listed, shows a toast and closes the progress dialog.
 */
package com.dratavan.erban.bank_card.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.pay.model.BankCardModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Job 99: a signed fast-pay card is listed and is unbound after the payment password. */
public class Job099BankCardsTest extends AppTestCase {
    private static final String CARD = "6222020200112233445";
    private static final String PHONE = "13800000001";

    /**
     * Depth-first search for the first EditText in a view tree; returns null when there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void signCard() {
        // Holds whichever result or error arrives; waitUntil polls it until it is non-null.
        AtomicReference<Object> answer = new AtomicReference<>();
        BankCardModel.getInstance().getBindBankCardSmsCode(CARD, PHONE).subscribe(answer::set, answer::set);
        waitUntil("sms code", () -> answer.get() != null);
        // Cleared so that the second wait does not pass on the first answer.
        answer.set(null);
        // The SMS code is read back from the backend for this phone number.
        BankCardModel.getInstance().bindBankCard(CARD, PHONE, backend().lastSmsCode(PHONE)).subscribe(answer::set, answer::set);
        waitUntil("card signed", () -> answer.get() != null);
    }

    /** Signs a card, opens the unbind list, taps the card's unbind and types the pay password. */
    private BankCardListUnbindActivity unbindTheSignedCardWith(String payPassword) {
        loginAs(10001);
        signCard();
        BankCardListUnbindActivity page = start(BankCardListUnbindActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_bank_card_list);
        waitUntil("card listed", () -> list.getAdapter().getItemCount() == 1);

        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // A detached view carrying the unbind id is passed to the adapter's child-click listener
        // for row 0, as a tap on that row's unbind button would be.
        View unbind = new View(page);
        unbind.setId(R.id.tv_bank_card_unbind);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, unbind, 0);
        idle();
        // The password fragment is found by its tag only after idle() has run the click's
        // follow-up work.
        View password = page.getSupportFragmentManager().findFragmentByTag("PassWordFragment").getView();
        // Typing the password is the last step; no confirm button is pressed before the test waits
        // for the result.
        firstEditText(password).setText(payPassword);
        return page;
    }

    @Test
    public void listsAndUnbindsACard() {
        BankCardListUnbindActivity page = unbindTheSignedCardWith("123456");
        RecyclerView list = page.findViewById(R.id.rv_bank_card_list);

        // The list empties once the unbind with the right password succeeds.
        waitUntil("card unbound", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(page.getString(R.string.toast_unbind_bank_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardListShowsTheSignedCardAndTheAddRow() {
        loginAs(10001);
        signCard();
        BankCardListActivity page = start(BankCardListActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_bank_card_list);
        waitUntil("card listed", () -> list.getAdapter().getItemCount() > 0);
        // Asserted after the wait, so the list holds exactly the one signed card.
        assertEquals(1, list.getAdapter().getItemCount());
        // one card of the 5 allowed: more may be added
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_add_bank_card).getVisibility());
    }

    @Test
    public void aWrongPasswordClosesTheProgressDialog() {
        BankCardListUnbindActivity page = unbindTheSignedCardWith("654321");
        RecyclerView list = page.findViewById(R.id.rv_bank_card_list);

        waitUntil("the error is shown", () -> ShadowToast.getLatestToast() != null);
        // With the wrong password the card stays listed and the progress dialog must not be left
        // open.
        assertFalse(page.getDialogManager().isDialogShowing());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
