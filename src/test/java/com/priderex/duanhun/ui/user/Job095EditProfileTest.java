/*
 * Exercises the profile edit screen for user 10001. open() logs in, starts the screen with the
 * userId extra and waits until the nick shows the stored value, so both tests begin from loaded
 * data. The nick test clicks the nick, checks that the edit screen is the next started activity,
 * and replays a RESULT_OK reply carrying contentNick through the shadow. The avatar test writes a
 * small PNG, hands it to takeSuccess as a picker result would be, and waits for the cached avatar
 * to change.
 */
package com.priderex.duanhun.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.login.ModifyInfoActivity;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Job 95: editing my profile: the nick through the edit screen, the avatar through an upload. */
public class Job095EditProfileTest extends AppTestCase {

    private UserInfoModifyActivity open() {
        loginAs(10001);
        UserInfoModifyActivity page = start(UserInfoModifyActivity.class, new Intent().putExtra("userId", 10001L));
        TextView nick = page.findViewById(R.id.tv_nick);
        waitUntil("profile", () -> "星河".equals(nick.getText().toString()));
        return page;
    }

    @Test
    public void changesTheNick() {
        UserInfoModifyActivity page = open();
        page.findViewById(R.id.tv_nick).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyInfoActivity.class.getName(), edit.getComponent().getClassName());

        // receiveResult answers the intent that was just started, so the screen's result handler
        // gets the reply as if the edit screen had finished.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("contentNick", "星河河"));
        TextView nick = page.findViewById(R.id.tv_nick);
        waitUntil("new nick", () -> "星河河".equals(nick.getText().toString()));
    }

    @Test
    public void uploadsANewAvatar() throws Exception {
        UserInfoModifyActivity page = open();
        String before = UserModel.get().getCacheLoginUserInfo().getAvatar();
        page.findViewById(R.id.layout_avatar).performClick();

        // A 40×40 ARGB bitmap saved as PNG at quality 100 gives a real image file in the
        // activity's cache directory.
        File picture = new File(page.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TImage image = TImage.of(picture.getPath(), TImage.FromType.OTHER);
        // The compressed path points at the same file, so the image handed over carries both an
        // original and a compressed path.
        image.setCompressPath(picture.getPath());
        page.takeSuccess(TResult.of(image));

        // The change is judged against the avatar read before the click; while the avatar is null
        // the wait goes on.
        waitUntil("avatar uploaded", () -> {
            String now = UserModel.get().getCacheLoginUserInfo().getAvatar();
            return now != null && !now.equals(before);
        });
        // The new avatar must contain "files/", which separates an uploaded file's address from an
        // arbitrary change.
        assertTrue(UserModel.get().getCacheLoginUserInfo().getAvatar().contains("files/"));
    }
}
