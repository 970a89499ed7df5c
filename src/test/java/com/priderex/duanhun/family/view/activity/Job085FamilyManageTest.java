package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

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
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        FamilyTeamLeaderListActivity leaders = start(FamilyTeamLeaderListActivity.class);
        BaseQuickAdapter leaderRows = (BaseQuickAdapter) ((RecyclerView) leaders.findViewById(R.id.rv_member)).getAdapter();
        waitUntil("one leader", () -> leaderRows.getData().size() == 1);
        assertEquals(10006L, ((FamilyMemberInfo) leaderRows.getData().get(0)).getUid());

        FamilyAddLeaderActivity add = start(FamilyAddLeaderActivity.class);
        BaseQuickAdapter candidates = (BaseQuickAdapter) ((RecyclerView) add.findViewById(R.id.rv_member)).getAdapter();
        waitUntil("one candidate", () -> candidates.getData().size() == 1);
        assertEquals(10007L, ((FamilyMemberInfo) candidates.getData().get(0)).getUid());
    }
}
