// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a team as one of its members sees it.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamImpl implements Team {
    private final String id;
    private final String name;
    private final TeamTypeEnum type;
    private final int memberCount;
    private final boolean myTeam;

    TeamImpl(String id, String name, TeamTypeEnum type, int memberCount, boolean myTeam) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.memberCount = memberCount;
        this.myTeam = myTeam;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public boolean isMyTeam() {
        return myTeam;
    }
}
