/*
 * Serializable wrapper carrying a total count and one list of group members. Each is set on its
 * own.
 */
package com.priderex.xchat_android_core.family.bean.response.memberList;

import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;

import java.io.Serializable;
import java.util.List;

/**
 * 家族群成员列表 (family/group/member/list): count 是总人数。
 */
public class RespTeamMember implements Serializable {
    /**
     * Held apart from the list, so it may exceed members.size() when only one page is loaded. No
     * code here reconciles the two.
     */
    private int count;
    /**
     * Null until set and stored by reference.
     */
    private List<FamilyTeamMember> members;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FamilyTeamMember> getMembers() {
        return members;
    }

    public void setMembers(List<FamilyTeamMember> members) {
        this.members = members;
    }
}
