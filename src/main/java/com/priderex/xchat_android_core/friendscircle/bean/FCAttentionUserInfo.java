/*
 * Serializable bean for one suggested user: uid, nick, avatar, gender, plus a local unchecked
 * flag.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 推荐关注的用户 (user/recoms); unchecked 是列表里取消勾选的状态 (不来自服务端)。
 */
public class FCAttentionUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private boolean unchecked;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The flag starts false, so a freshly parsed user counts as checked until setUnchecked(true)
     * is called. The getter is named unchecked() rather than isUnchecked(), so bean-style tools do
     * not see it as a property.
     */
    public boolean unchecked() {
        return unchecked;
    }

    public void setUnchecked(boolean unchecked) {
        this.unchecked = unchecked;
    }
}
