/*
 * Serializable bean describing one gift recipient: a mic user or the room owner. It holds the nick
 * and avatar to display, the mic position and a flag marking the owner. The fields are plain
 * get/set pairs with no checks.
 */
package com.priderex.xchat_android_core.room.queue.bean;

import java.io.Serializable;

/**
 * 送礼对象: 麦上的一个用户 (或房主)。
 */
public class MicMemberInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int micPosition;
    /**
     * True for the room owner's entry; stored exactly as it is set.
     */
    private boolean roomOwnner;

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

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public boolean isRoomOwnner() {
        return roomOwnner;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        this.roomOwnner = roomOwnner;
    }
}
