package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.team.view.NimTeamManagementActivity;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 86: from the group's management screen the patriarch renames the family group. */
public class Job086EditGroupInfoTest extends AppTestCase {

    @Test
    public void thePatriarchRenamesTheGroup() {
        loginAs(10001);
        // my family (10001 is patriarch of family 1), as its home stores it
        start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        NimTeamManagementActivity manage = start(NimTeamManagementActivity.class, new Intent().putExtra("EXTRA_TEAM_ID", "2001"));
        waitUntil("the group info", () -> {
            manage.findViewById(R.id.rl_group_info_update).performClick();
            return shadowOf(manage).peekNextStartedActivity() != null;
        });
        FamilyInfoActivity info = start(FamilyInfoActivity.class, shadowOf(manage).getNextStartedActivity());
        TextView name = info.findViewById(R.id.tv_family_name);
        assertEquals("星河家族群", name.getText().toString());

        info.findViewById(R.id.ll_family_name).performClick();
        FamilyTextInputActivity input = start(FamilyTextInputActivity.class, shadowOf(info).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.et_input)).setText("星河一家人");
        find(input.findViewById(R.id.title_bar), "保存").performClick();

        waitUntil("renamed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("星河一家人", name.getText().toString());
        TeamInfo[] team = new TeamInfo[1];
        TeamModel.get().getTeamInfo("2001").subscribe(t -> team[0] = t, e -> { });
        waitUntil("the group again", () -> team[0] != null);
        assertEquals("星河一家人", team[0].getName());
    }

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
