/*
 * Robolectric tests of another user's profile. One opens the personal homepage by user id, waits
 * for the nick and the follow state, and follows the user, expecting the success toast. The other
 * opens the user homepage for the same user and reads the nick through the profile binding helper.
 */
package com.priderex.duanhun.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 94: another user's profile (from the family lists) shows the user and lets me follow them. */
public class Job094OtherProfileTest extends AppTestCase {

    @Test
    public void showsTheUserAndFollows() {
        loginAs(10001);
        PersonalHomepageActivity page = start(PersonalHomepageActivity.class, new Intent().putExtra("userId", 10008L));
        // The nick field is bound by PersonalHomepageActivity_ViewBinding (the binder that runs) to tv_user_nick.
        TextView nick = page.findViewById(R.id.tv_user_nick);
        waitUntil("profile of 10008", () -> "夜猫".equals(nick.getText().toString()));
        // The edit icon turns gone once the page knows it is showing someone else, and only then
        // is the follow button clicked.
        waitUntil("follow state", () -> page.findViewById(R.id.iv_edit).getVisibility() == android.view.View.GONE);

        page.findViewById(R.id.attention_layout).performClick();
        // The wait only needs some toast; the exact wording is checked on its own below.
        waitUntil("followed", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("关注成功，相互关注可成为好友哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userHomepageShowsAnotherUser() {
        loginAs(10001);
        UserHomepageActivity page = start(UserHomepageActivity.class, new Intent().putExtra("TARGET_UID", 10008L));
        // The nick is read through the binding, as on the own-profile page.
        waitUntil("nick of 10008", () -> Job093MyProfileTest.profile(page) != null
                && "夜猫".equals(Job093MyProfileTest.profile(page).tagText.getText().toString()));
    }
}
