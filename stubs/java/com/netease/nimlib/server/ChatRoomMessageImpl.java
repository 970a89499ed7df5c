// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the message object of chat rooms.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {
    private ChatRoomMessageExtension extension;

    public static ChatRoomMessageImpl create(String roomId, MsgTypeEnum msgType) {
        ChatRoomMessageImpl msg = new ChatRoomMessageImpl();
        msg.init(roomId, SessionTypeEnum.ChatRoom, msgType);
        return msg;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    void setChatRoomMessageExtension(String nick, String avatar, String senderExtension) {
        ChatRoomMessageExtension ext = new ChatRoomMessageExtension();
        ext.setSenderNick(nick);
        ext.setSenderAvatar(avatar);
        ext.setSenderExtension(NimJson.toMap(senderExtension));
        this.extension = ext;
    }

    @Override
    public ChatRoomMessageImpl copy() {
        ChatRoomMessageImpl c = (ChatRoomMessageImpl) super.copy();
        if (extension != null) {
            ChatRoomMessageExtension ext = new ChatRoomMessageExtension();
            ext.setSenderNick(extension.getSenderNick());
            ext.setSenderAvatar(extension.getSenderAvatar());
            ext.setSenderExtension(NimJson.copy(extension.getSenderExtension()));
            c.extension = ext;
        }
        return c;
    }

    @Override
    ChatRoomMessageImpl received(MsgAttachmentParser parser, String viewer) {
        return (ChatRoomMessageImpl) super.received(parser, viewer);
    }
}
