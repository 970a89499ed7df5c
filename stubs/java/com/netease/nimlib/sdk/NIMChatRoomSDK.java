// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): short-cuts to the app client's chat room services.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

public class NIMChatRoomSDK {
    public static ChatRoomService getChatRoomService() {
        return NIMClient.getService(ChatRoomService.class);
    }

    public static ChatRoomServiceObserver getChatRoomServiceObserve() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
