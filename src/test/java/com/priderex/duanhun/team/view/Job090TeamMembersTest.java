/*
 * Loads team 2001 through TeamModel and passes the loaded TeamInfo to TeamMemberListActivity in
 * the KEY_EXTRA_1 extra. It then waits until the member list holds three entries.
 */
package com.priderex.duanhun.team.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;

import org.junit.Test;

/** Job 90: the members of a family group, as its management screen lists them. */
public class Job090TeamMembersTest extends AppTestCase {

    @Test
    public void theGroupsMembersAreListed() {
        loginAs(10001);
        // A one-element array lets the lambda store the result. The error handler ignores
        // failures, so a failed load leaves team[0] null and the wait below unmet.
        TeamInfo[] team = new TeamInfo[1];
        TeamModel.get().getTeamInfo("2001").subscribe(t -> team[0] = t, e -> { });
        waitUntil("the group", () -> team[0] != null);
        TeamMemberListActivity members = start(TeamMemberListActivity.class, new Intent().putExtra("KEY_EXTRA_1", team[0]));
        RecyclerView list = members.findViewById(R.id.rv_member);
        waitUntil("three members", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
    }
}
