/*
 * A Robolectric test of the gift wall tab on another user's profile. It clicks the tab by its
 * label, then finds the wall fragment among nested child fragments. The test checks the
 * received-gift count in the title and the number of gift kinds. It then clicks the first gift and
 * reads the detail dialog. find() and wall() search the view tree and the fragment tree, since
 * neither element has a direct handle.
 */
package com.priderex.duanhun.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;

/** Job 59: the gift wall tab of a profile counts the gifts the user received, dearest first; a gift opens its detail. */
public class Job059GiftWallTest extends AppTestCase {

    @Test
    public void theGiftWallShowsTheReceivedGifts() {
        loginAs(10001);
        UserHomepageActivity page = start(UserHomepageActivity.class, new Intent().putExtra("TARGET_UID", 10007L));
        waitUntil("the tabs", () -> find(page.getWindow().getDecorView(), "礼物墙") != null);
        find(page.getWindow().getDecorView(), "礼物墙").performClick();
        idle();

        PersonalHomepageUserGiftFragment wall = wall(page);
        TextView title = wall.getView().findViewById(R.id.gift_number);
        // 67 is the total number of gifts received, while the adapter below holds two entries, one
        // per gift kind.
        waitUntil("the gift wall", () -> "TA收到的礼物 (67)".equals(title.getText().toString()));
        RecyclerView gifts = wall.getView().findViewById(R.id.gift_recycler_view);
        assertEquals(2, gifts.getAdapter().getItemCount());

        // A zero spec means unspecified size. The measure and layout create view holders, so the
        // first position has a view to click.
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1080, 1920);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The detail dialog is shown by the wall fragment itself, so it is found in that
        // fragment's child manager by its tag.
        DialogFragment detail = (DialogFragment) wall.getChildFragmentManager().findFragmentByTag("RecvGiftDetailDialog");
        assertEquals("跑车", ((TextView) detail.getView().findViewById(R.id.tv_gift_name)).getText().toString());
    }

    /**
     * Looks one level deep: the gift wall is a child of a fragment held by the activity. It
     * returns null while the tab has not created it yet.
     */
    private static PersonalHomepageUserGiftFragment wall(UserHomepageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof PersonalHomepageUserGiftFragment) return (PersonalHomepageUserGiftFragment) child;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Unlike the search in the emulator test, this one needs the whole text to match, not just
        // a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
