/*
 * Serializable payload of the notice telling a user they were mentioned. It carries the mentioner,
 * the room and message, the text, and an int that selects where a tap leads, all through plain
 * getters and setters.
 */
package com.priderex.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;

/**
 * 发给被 @ 用户的私聊通知: 谁 (atUid/atName) 在哪个房间 @ 了你, 点击按 routerType 跳转。
 */
public class AitMeInfo implements Serializable {
    /**
     * Uid of the user who did the mentioning, kept as a string like the uids in AitFriendsInfo.
     */
    private String atUid;
    private String atName;
    private String roomId;
    /**
     * Id of the chat-hall message in which the mention was made.
     */
    private String messageId;
    private String content;
    /**
     * A plain int with no constants defined in this class; when it is absent from the data it
     * stays 0, the int default.
     */
    private int routerType;

    public String getAtUid() {
        return atUid;
    }

    public void setAtUid(String atUid) {
        this.atUid = atUid;
    }

    public String getAtName() {
        return atName;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRouterType() {
        return routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }
}
