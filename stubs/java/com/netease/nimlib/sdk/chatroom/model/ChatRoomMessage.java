// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a chat room message; carries the sender's room nick, avatar and extension.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
