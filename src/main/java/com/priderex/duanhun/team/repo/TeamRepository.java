package com.priderex.duanhun.team.repo;

import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;

import io.reactivex.Single;

/**
 * What the team (family group) screens ask of the backend: the group's info, leaving it or
 * withdrawing the request, and its message reminder switch.
 */
public class TeamRepository {

    public Single<TeamInfo> getTeamInfo(String teamId) {
        return TeamModel.get().getTeamInfo(teamId);
    }

    /**
     * 申请退出群 (POST /family/group/member/apply/quit).
     */
    public Single<String> applyQuitTeam(String teamId) {
        return TeamModel.get().quiteTeam(teamId);
    }

    /**
     * 撤销退出群 (POST /family/group/member/undo/quit).
     */
    public Single<String> cancelQuitTeam(String teamId) {
        return TeamModel.get().cancelQuiteTeam(teamId);
    }

    /**
     * The group's message reminder for this user, on or off (POST /family/group/member/mute).
     */
    public Single<String> setTeamPromt(String teamId, String uid, boolean promt) {
        return TeamModel.get().muteNotification(teamId, uid, promt);
    }
}
