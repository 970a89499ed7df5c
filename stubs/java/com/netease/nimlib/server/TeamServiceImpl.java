// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): TeamService of one client.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

final class TeamServiceImpl implements TeamService {
    private final NimServer server;
    private final NimSession session;

    TeamServiceImpl(NimServer server, NimSession session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = server.team(session, teamId);
        return team != null ? NimFuture.success(team) : NimFuture.failed(ResponseCode.RES_TEAM_ENONEXIST);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return server.team(session, teamId);
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return NimFuture.success(server.myTeams(session));
    }

    @Override
    public List<Team> queryTeamListBlock() {
        return server.myTeams(session);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (server.team(session, teamId) == null) {
            return NimFuture.failed(ResponseCode.RES_TEAM_ENONEXIST);
        }
        return NimFuture.success(server.teamMembers(teamId));
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return server.teamMember(teamId, account);
    }
}
