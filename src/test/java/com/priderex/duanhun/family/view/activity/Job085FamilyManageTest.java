package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;

/** Job 85: the patriarch's group leaders and the members who could become one. */
public class Job085FamilyManageTest extends AppTestCase {

    @Test
    public void theLeadersAndTheCandidatesAreListed() {
        loginAs(10001);
        // The user's family (seed: 10001 is patriarch of family 1), opened as the app opens it; its home stores it as my family.
        FamilyHomeActivity home = start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        home.findViewById(R.id.iv_family_manage).performClick();
        FamilyManageActivity manage = start(FamilyManageActivity.class, shadowOf(home).getNextStartedActivity());
        manage.findViewById(R.id.tv_family_team_leader_manage).performClick();
        FamilyTeamLeaderListActivity leaders = start(FamilyTeamLeaderListActivity.class, shadowOf(manage).getNextStartedActivity());
        BaseQuickAdapter leaderRows = (BaseQuickAdapter) ((RecyclerView) leaders.findViewById(R.id.rv_member)).getAdapter();
        waitUntil("one leader", () -> leaderRows.getData().size() == 1);
        assertEquals(10006L, ((FamilyMemberInfo) leaderRows.getData().get(0)).getUid());

        // The title bar's add action (its actions sit in the bar's right-hand layout).
        ViewGroup actions = (ViewGroup) ((ViewGroup) leaders.findViewById(R.id.title_bar)).getChildAt(2);
        actions.getChildAt(0).performClick();
        FamilyAddLeaderActivity add = start(FamilyAddLeaderActivity.class, shadowOf(leaders).getNextStartedActivity());
        BaseQuickAdapter candidates = (BaseQuickAdapter) ((RecyclerView) add.findViewById(R.id.rv_member)).getAdapter();
        waitUntil("one candidate", () -> candidates.getData().size() == 1);
        assertEquals(10007L, ((FamilyMemberInfo) candidates.getData().get(0)).getUid());
    }
}
