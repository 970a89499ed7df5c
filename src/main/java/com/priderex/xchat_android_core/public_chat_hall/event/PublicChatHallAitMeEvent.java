/*
 * Event carrying the sender's nickname, posted by the hall manager when a mention includes the
 * current user.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

/**
 * <p> 聊天大厅艾特我</p>
 *
 */
public class PublicChatHallAitMeEvent {
    private String nick;

    public String getNick() {
        return nick;
    }

    public PublicChatHallAitMeEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }
}
