/*
 * Mutable serializable bean describing one request to leave, with plain getters and setters. A
 * nested level object rides along so one object carries everything a list row needs. Unset fields
 * read as null or 0.
 */
package com.priderex.xchat_android_core.family.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

/**
 * 申请退出家族/群的记录: id 是申请的 id, validTime 是退出生效时间。
 */
public class FamilyApplyExitInfo implements Serializable {
    /**
     * String rather than number, so it is compared with equals and never with ==.
     */
    private String id;
    /**
     * Long uid of the member who applied. It defaults to 0 if absent.
     */
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Nested object held by reference. The setter stores the given instance as is, so later
     * changes to it show through this bean.
     */
    private UserLevelVo userLevelVo;
    /**
     * Kept as text. Nothing here parses it, so its format is whatever the source sends and it may
     * be null.
     */
    private String validTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
