/*
 * Drives the family group's info screen end to end for a logged-in patriarch. The family home is
 * opened first so the family model holds "my family". The test then reaches the info screen from
 * the group's management screen, renames the group through the text input screen, and replaces its
 * logo through the photo picker, which is fed a PNG made on the spot. Each step waits on a toast
 * or on the team model instead of a fixed delay. The team info is read between the rename and the
 * logo change and again at the end, so the icons can be compared and the new name checked as kept.
 */
package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ErbanTakePhotoActivity;
import com.priderex.duanhun.team.view.NimTeamManagementActivity;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job 86: from the group's management screen the patriarch renames the family group, then changes its logo. */
public class Job086EditGroupInfoTest extends AppTestCase {

    @Test
    public void thePatriarchRenamesTheGroupAndChangesItsLogo() throws Exception {
        loginAs(10001);
        // my family (10001 is patriarch of family 1), as its home stores it
        start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        NimTeamManagementActivity manage = start(NimTeamManagementActivity.class, new Intent().putExtra("EXTRA_TEAM_ID", "2001"));
        // The click is repeated inside the wait because one early click may start nothing while
        // the management screen is still loading the group; peekNextStartedActivity looks without
        // consuming, so the intent is still there for getNextStartedActivity below.
        waitUntil("the group info", () -> {
            manage.findViewById(R.id.rl_group_info_update).performClick();
            return shadowOf(manage).peekNextStartedActivity() != null;
        });
        FamilyInfoActivity info = start(FamilyInfoActivity.class, shadowOf(manage).getNextStartedActivity());
        TextView name = info.findViewById(R.id.tv_family_name);
        // The same view is read again after the save, so the rename must update this screen in
        // place, not only on the backend.
        assertEquals("星河家族群", name.getText().toString());

        info.findViewById(R.id.ll_family_name).performClick();
        FamilyTextInputActivity input = start(FamilyTextInputActivity.class, shadowOf(info).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.et_input)).setText("星河一家人");
        // The save action has no id used here, so find walks the title bar's view tree for the
        // label "保存".
        find(input.findViewById(R.id.title_bar), "保存").performClick();

        waitUntil("renamed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("星河一家人", name.getText().toString());

        // then a new logo from the album: the new name stays
        TeamInfo[] before = new TeamInfo[1];
        // Reading the group after the rename and before the logo change means the final comparison
        // reflects only the logo; the error callback is empty, so a failed read shows up as a
        // timeout of the wait below.
        TeamModel.get().getTeamInfo("2001").subscribe(t -> before[0] = t, e -> { });
        waitUntil("the group", () -> before[0] != null);
        // Clearing the recorded toast keeps the wait for the second "修改成功" from matching the
        // rename's toast.
        ShadowToast.reset();
        // the same "修改成功" shows again only once the first one's length has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        info.findViewById(R.id.ll_family_avatar).performClick();
        View album = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册");
        while (!album.isClickable()) album = (View) album.getParent();
        album.performClick();
        ErbanTakePhotoActivity picker = start(ErbanTakePhotoActivity.class, shadowOf(info).getNextStartedActivity());
        // The picker starts the gallery when it is created; that intent is taken here so the
        // result below answers that exact request.
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        File picture = new File(picker.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 image is written to the picker's cache directory so the picker has a
            // readable file; PNG is lossless, so the quality value 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result reaches the picker as if the gallery had returned it, carrying the file's URI
        // as its data.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil("new logo", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        TeamInfo[] team = new TeamInfo[1];
        TeamModel.get().getTeamInfo("2001").subscribe(t -> team[0] = t, e -> { });
        waitUntil("the group again", () -> team[0] != null);
        assertEquals("星河一家人", team[0].getName());
        assertNotEquals(before[0].getIcon(), team[0].getIcon());
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first text view whose text equals the given string, or null. contentEquals
     * compares as a CharSequence, so styled text also matches.
     */
    private static View find(View view, String text) {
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
