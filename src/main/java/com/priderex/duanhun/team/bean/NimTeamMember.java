/*
 * Implements the NIM SDK TeamMember interface as a plain mutable holder. Account, team nick, team
 * id, member type and the in-team flag are set through setters and returned unchanged by the
 * getters. The remaining members return fixed values, so every instance reports join time 0, not
 * muted and a null extension map.
 */
package com.priderex.duanhun.team.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

public class NimTeamMember implements TeamMember {

    private String account;
    private String teamNick;
    private String tid;
    private TeamMemberType type;
    private boolean isInTeam;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    public void setInTeam(boolean inTeam) {
        isInTeam = inTeam;
    }

    @Override
    public String getAccount() {
        return this.account;
    }

    @Override
    public String getTeamNick() {
        return this.teamNick;
    }

    @Override
    public String getTid() {
        return this.tid;
    }

    @Override
    public TeamMemberType getType() {
        return this.type;
    }

    @Override
    public boolean isInTeam() {
        return this.isInTeam;
    }

    @Override
    public long getJoinTime() {
        return 0;
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }
}
