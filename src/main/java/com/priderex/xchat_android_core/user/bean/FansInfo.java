/*
 * Serializable data holder for one entry of the fan list that AttentionModel.getFansList receives
 * from the server and wraps in FansListInfo. Fields are filled through setters, or, for
 * userLevelVo, newUser and nobleUsers, also by direct access, since those three are public.
 */
package com.priderex.xchat_android_core.user.bean;

import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;
import java.util.List;

public class FansInfo implements Serializable {

    private String avatar;
    private long birth;
    private int defUser;
    private int gender;
    private String nick;
    /**
     * uid is a long here, matching the long uids taken by IAttentionModel.
     */
    private long uid;
    private String userDesc;

    /**
     * Public and also exposed by a getter and setter, so code may write it either way; both routes
     * change the same field.
     */
    public UserLevelVo userLevelVo;
    /**
     * Holds whatever list reference was last set, and is null until then.
     */
    private List<String> userTagList;
    /**
     * valid and newUser stay false when neither the response nor a caller sets them.
     */
    private boolean valid;
    public boolean newUser;
    public NobleInfo nobleUsers;

    public String getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public int getDefUser() {
        return defUser;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public long getUid() {
        return uid;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public List<String> getUserTagList() {
        return userTagList;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
