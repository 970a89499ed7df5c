/*
 * Opens FamilyHomeActivity for family "2" through the KEY_EXTRA_1 extra and waits for the family
 * name to load. 10003, who has no family, sees the join label, taps it, confirms, gets the join
 * toast and then sees the chat-room entry label on the same button. 10001 taps the same button and
 * gets the refusal toast instead. confirm idles, clicks btn_ok on the latest dialog and idles
 * again.
 */
package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 82: a family's home; a user without a family joins it, one of another family cannot. */
public class Job082FamilyHomeTest extends AppTestCase {

    @Test
    public void aUserWithoutAFamilyJoinsIt() {
        loginAs(10003);
        FamilyHomeActivity home = start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "2"));
        TextView name = home.findViewById(R.id.tv_name);
        // contentEquals compares with the CharSequence the TextView holds, so each poll reads the
        // live text without a toString.
        waitUntil("the family", () -> "晚风家族".contentEquals(name.getText()));
        TextView entry = home.findViewById(R.id.btn_entry);
        assertEquals(home.getString(R.string.family_join_family), entry.getText().toString());

        entry.performClick();
        confirm();
        waitUntil("joined", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // The label switch is awaited separately from the toast, because the button is updated
        // after the join result arrives.
        waitUntil("the member's entry", () -> home.getString(R.string.family_entry_family_chat_room).contentEquals(entry.getText()));
    }

    @Test
    public void aMemberOfAnotherFamilyCannotJoin() {
        loginAs(10001);
        FamilyHomeActivity home = start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "2"));
        TextView name = home.findViewById(R.id.tv_name);
        waitUntil("the family", () -> "晚风家族".contentEquals(name.getText()));

        home.findViewById(R.id.btn_entry).performClick();
        confirm();
        waitUntil("refused", () -> "你已加入其他家族".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The first idle lets the confirmation dialog appear before btn_ok is looked up; the second
     * lets the work posted by the click run.
     */
    private static void confirm() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }
}
