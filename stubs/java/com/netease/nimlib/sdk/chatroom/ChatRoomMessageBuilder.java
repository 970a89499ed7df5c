// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): builds chat room messages.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.server.ChatRoomMessageImpl;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.custom);
        msg.setAttachment(attachment);
        return msg;
    }

    public static ChatRoomMessage createTipMessage(String roomId) {
        return ChatRoomMessageImpl.create(roomId, MsgTypeEnum.tip);
    }

    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.undef);
        msg.setTime(time);
        return msg;
    }
}
