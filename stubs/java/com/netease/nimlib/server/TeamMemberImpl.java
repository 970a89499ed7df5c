// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a member of a team.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

public class TeamMemberImpl implements TeamMember {
    private final String tid;
    private final String account;
    private final TeamMemberType type;
    private final String teamNick;
    private final boolean inTeam;
    private final long joinTime;
    private final boolean mute;

    TeamMemberImpl(String tid, String account, TeamMemberType type, String teamNick, boolean inTeam,
                   long joinTime, boolean mute) {
        this.tid = tid;
        this.account = account;
        this.type = type;
        this.teamNick = teamNick;
        this.inTeam = inTeam;
        this.joinTime = joinTime;
        this.mute = mute;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public Map<String, Object> getExtension() {
        // Always null in this stub, unlike the SDK, which returns the custom extension stored for
        // the member.
        return null;
    }
}
