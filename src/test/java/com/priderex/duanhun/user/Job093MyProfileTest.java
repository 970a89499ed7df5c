/*
 * Robolectric tests of the logged-in user's own profile page. profile() pulls the data binding
 * from the profile fragment; the other-profile test reuses it. photos() digs the album list out of
 * that fragment's child fragments. One test checks the nick and the friend count and follows the
 * wallet link. The other fills the album with eight photos and checks that the last cell opens the
 * eighth photo.
 */
package com.priderex.duanhun.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.UserDetailBinding;
import com.priderex.duanhun.home.fragment.UserProfileFragment;
import com.priderex.duanhun.ui.user.ShowPhotoActivity;
import com.priderex.duanhun.ui.wallet.activity.MyWalletActivity;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 93: my own profile shows my nick and friend count and leads to my wallet. */
public class Job093MyProfileTest extends AppTestCase {

    /**
     * Returns the binding of the first profile fragment that has a view, or null before it is
     * created.
     */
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
        // profile() is called again on each poll because the fragment and its binding may appear
        // only after the page starts.
        waitUntil("my nick", () -> profile(page) != null && "星河".equals(profile(page).tagText.getText().toString()));
        // my friends: the users I follow who follow me back (10002, 10006, 10007)
        assertEquals("3", profile(page).fansText.getText().toString());

        page.findViewById(R.id.tv_wallet).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The wallet opens as a new activity, so the check reads the intent the page started.
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void allEightPhotosOfMyAlbumShowOnMyProfile() {
        loginAs(10001);
        AtomicInteger added = new AtomicInteger();
        // Eight add requests are fired at once, and only their successes are counted. A failed
        // upload leaves the counter short, and the wait below then never succeeds.
        for (int i = 1; i <= 8; i++) {
            UserModel.get().requestAddPhoto("http://img.example/album" + i + ".png")
                    .subscribe(r -> added.incrementAndGet(), e -> { });
        }
        waitUntil("album filled", () -> added.get() == 8);
        UserHomepageActivity page = start(UserHomepageActivity.class, new Intent().putExtra("TARGET_UID", 10001L));
        waitUntil("my album", () -> photos(page) != null && photos(page).getAdapter() != null
                && photos(page).getAdapter().getItemCount() == 8);
        RecyclerView list = photos(page);
        // The exact 8000 by 400 size gives the list room to create child views for all eight
        // photos, so getChildAt(7) finds the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 400);

        // a full album has no add tile: the last cell opens the eighth photo
        list.getChildAt(7).findViewById(R.id.iv_user_photo).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The position extra is zero-based, so the eighth photo is 7.
        assertEquals(7, next.getIntExtra("position", -1));
    }

    /**
     * Returns the album list from the first user data fragment with a view under a profile
     * fragment, or null until one exists.
     */
    private static RecyclerView photos(UserHomepageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof UserProfileFragment)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof PersonalHomepageUserDataFragment && child.getView() != null) {
                    return child.getView().findViewById(R.id.photo_recycler_view);
                }
            }
        }
        return null;
    }
}
