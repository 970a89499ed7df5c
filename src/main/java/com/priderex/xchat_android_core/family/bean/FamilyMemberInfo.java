/*
 * Mutable serializable bean for one member row. It combines profile data, a family rank and a
 * nested level object, plus one UI selection flag. Getters and setters only, and unset fields read
 * null, 0 or false.
 */
package com.priderex.xchat_android_core.family.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

/**
 * 家族成员。position: 2 族长, 1 管理员, 0 成员。select 是选择列表里的勾选状态 (不来自服务端)。
 */
public class FamilyMemberInfo implements Serializable {
    /**
     * Long uid, so ids beyond the int range fit. It defaults to 0.
     */
    private long uid;
    private String name;
    private String icon;
    /**
     * Separate long from uid. Nothing here relates the two values.
     */
    private long erbanNo;
    /**
     * Plain int with no range check. Its coding is left to readers.
     */
    private int gender;
    private int position;
    /**
     * Stored as text and not parsed here.
     */
    private String joinTime;
    /**
     * Held by reference and may be null, so check before reading level data from it.
     */
    private UserLevelVo userLevelVo;
    /**
     * Starts false on every new object. setSelect changes it in place, so an instance shared by
     * two lists shares its tick state.
     */
    private boolean select;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
