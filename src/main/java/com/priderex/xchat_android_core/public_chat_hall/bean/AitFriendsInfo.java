/*
 * Serializable payload of a chat-hall mention message, with plain getters and setters. It holds
 * the room and message ids, the text, and two parallel lists of mentioned uids and nicknames.
 */
package com.priderex.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公聊大厅 @好友 消息的内容: 消息正文、被 @ 的用户 uid 与昵称 (同序)。
 */
public class AitFriendsInfo implements Serializable {
    /**
     * Room and message ids are strings here, unlike the long roomId in PublicChatHallMessage.
     */
    private String roomId;
    private String messageId;
    private String content;
    /**
     * Uids are kept as strings. Entry i of atUids belongs with entry i of atNames, so both lists
     * must be built and edited together.
     */
    private List<String> atUids;
    /**
     * Nothing here checks that its size equals the size of atUids.
     */
    private List<String> atNames;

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

    public List<String> getAtUids() {
        return atUids;
    }

    public void setAtUids(List<String> atUids) {
        this.atUids = atUids;
    }

    public List<String> getAtNames() {
        return atNames;
    }

    public void setAtNames(List<String> atNames) {
        this.atNames = atNames;
    }
}
