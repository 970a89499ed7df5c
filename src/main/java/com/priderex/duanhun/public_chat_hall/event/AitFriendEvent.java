/*
 * Carries the type, uid and nick of a friend chosen for an @ mention. Each setter returns this so
 * calls can be chained, for example new AitFriendEvent().setUid(u).setNick(n). All fields are null
 * until set.
 */
package com.priderex.duanhun.public_chat_hall.event;

/**
 * 类描述：选择好友@消息后好友消息体
 */

public class AitFriendEvent {
    private String type;
    private String uid;
    private String nick;

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public AitFriendEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public AitFriendEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public AitFriendEvent setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "AitFriendEvent{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }
}
