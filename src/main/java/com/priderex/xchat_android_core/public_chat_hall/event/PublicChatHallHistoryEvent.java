/*
 * Event posted after a successful history load, carrying the list of messages fetched from the
 * server; the manager also copies that same list into its cache.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * <p> 聊天大厅历史消息更新 </p>
 *
 */
public class PublicChatHallHistoryEvent {
    private List<ChatRoomMessage> chatRoomMessages;

    public List<ChatRoomMessage> getMessages() {
        return chatRoomMessages;
    }

    public PublicChatHallHistoryEvent setMessages(List<ChatRoomMessage> messages) {
        this.chatRoomMessages = messages;
        return this;
    }
}
