/*
 * Event carrying a single chat room message that the manager has just put at the front of its
 * cached list, posted once per added message.
 */
package com.priderex.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * <p> 聊天大厅消息到来 </p>
 *
 */
public class PublicChatHallMsgIncomingEvent {
    private ChatRoomMessage chatRoomMessage;

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public PublicChatHallMsgIncomingEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }
}
