/*
 * Serializable wrapper carrying a total count and one list of member beans. The two values are set
 * separately.
 */
package com.priderex.xchat_android_core.family.bean.response.memberList;

import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家族成员列表 (family/member/list): count 是总人数。
 */
public class RespFamilymember implements Serializable {
    /**
     * Stored independently of members, so it can differ from members.size(), for example a count
     * of 50 with 20 loaded. Nothing here keeps them equal.
     */
    private int count;
    /**
     * Null until set.
     */
    private List<FamilyMemberInfo> members;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FamilyMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<FamilyMemberInfo> members) {
        this.members = members;
    }
}
