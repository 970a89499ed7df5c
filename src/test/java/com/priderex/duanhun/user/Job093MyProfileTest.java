package com.priderex.duanhun.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.UserDetailBinding;
import com.priderex.duanhun.home.fragment.UserProfileFragment;
import com.priderex.duanhun.ui.wallet.activity.MyWalletActivity;

import org.junit.Test;

/** Job 93: my own profile shows my nick and friend count and leads to my wallet. */
public class Job093MyProfileTest extends AppTestCase {

    static UserDetailBinding profile(UserHomepageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserProfileFragment && f.getView() != null) return DataBindingUtil.getBinding(f.getView());
        }
        return null;
    }

    @Test
    public void showsMyProfileAndOpensTheWallet() {
        loginAs(10001);
        UserHomepageActivity page = start(UserHomepageActivity.class, new Intent().putExtra("TARGET_UID", 10001L));
        waitUntil("my nick", () -> profile(page) != null && "星河".equals(profile(page).tagText.getText().toString()));
        // my friends: the users I follow who follow me back (10002, 10006, 10007)
        assertEquals("3", profile(page).fansText.getText().toString());

        page.findViewById(R.id.tv_wallet).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
    }
}
