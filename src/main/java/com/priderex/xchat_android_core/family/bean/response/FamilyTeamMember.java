/*
 * Mutable serializable bean for one group member. It holds profile fields, a nested level object
 * and two separate rank fields, with getters and setters only. Unset fields read null, 0 or false.
 * Role and position are independent: a member has one value in the group and another in the
 * family, and the bean stores both as given.
 */
package com.priderex.xchat_android_core.family.bean.response;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

/**
 * 家族群的成员 (family/group/member/list)。
 * role: 1 群主, 2 管理员, 3 成员; position 是他在家族里的职位 (2 族长, 1 组长)。
 */
public class FamilyTeamMember implements Serializable {
    /**
     * Long uid that defaults to 0. A zero uid means no id was supplied.
     */
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Separate long from uid, with no link between them kept here.
     */
    private long erbanNo;
    /**
     * Plain int. Its coding is left to the code that reads it.
     */
    private int gender;
    /**
     * Int with no validation. Values outside the documented set pass through unchanged.
     */
    private int role;
    private int position;
    /**
     * Stored as text. Nothing here parses or orders by it.
     */
    private String createTime;
    /**
     * Nested object held by reference and null if absent.
     */
    private UserLevelVo userLevelVo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }
}
