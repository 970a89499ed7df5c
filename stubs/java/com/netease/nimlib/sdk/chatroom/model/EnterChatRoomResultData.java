// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the answer to entering a chat room: the room and the entering member.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;
    private final int resCode;

    public EnterChatRoomResultData(String roomId, ChatRoomInfo roomInfo, ChatRoomMember member, int resCode) {
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
        this.resCode = resCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }

    public int getResCode() {
        return resCode;
    }
}
