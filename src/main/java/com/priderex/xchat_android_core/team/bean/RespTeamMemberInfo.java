/*
 * Holds a team member list response: a count and a list of TeamMemberInfo, with @Keep guarding
 * both from shrinking. The count is stored apart from the list and never checked against its size.
 */
package com.priderex.xchat_android_core.team.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RespTeamMemberInfo {

    private int count;
    private List<TeamMemberInfo> memberList;

    public int getCount() {
        return count;
    }

    public List<TeamMemberInfo> getMemberList() {
        return memberList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMemberList(List<TeamMemberInfo> memberList) {
        this.memberList = memberList;
    }
}
