/*
 * Row for a room's online-member list. It wraps the NIM ChatRoomMember with the role and mic flags
 * that the room computes. All fields are public and mutable, and the constructors fill only some
 * of them.
 */
package com.priderex.xchat_android_core.room.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 房间在线列表的一行: 聊天室成员, 以及他是否在麦上 (micPos 麦位)、是否管理员、是否房主。
 */
public class OnlineChatMember {
    public ChatRoomMember chatRoomMember;
    public boolean isOnMic;
    public boolean isAdmin;
    /**
     * Spelled as-is; set only by the four-argument constructor or by direct assignment.
     */
    public boolean isRoomOwer;
    /**
     * No constructor sets it, so it stays 0 unless assigned directly, even when isOnMic is true.
     */
    public int micPos;

    /**
     * Leaves chatRoomMember null, so callers must assign it before using it.
     */
    public OnlineChatMember() {
    }

    public OnlineChatMember(ChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }

    public OnlineChatMember(ChatRoomMember chatRoomMember, boolean isOnMic, boolean isAdmin, boolean isRoomOwer) {
        this.chatRoomMember = chatRoomMember;
        this.isOnMic = isOnMic;
        this.isAdmin = isAdmin;
        this.isRoomOwer = isRoomOwer;
    }

    @Override
    public String toString() {
        // Guards against a null member so that printing a half-built row does not throw.
        return "OnlineChatMember{" +
                "account=" + (chatRoomMember == null ? null : chatRoomMember.getAccount()) +
                ", isOnMic=" + isOnMic +
                ", isAdmin=" + isAdmin +
                ", isRoomOwer=" + isRoomOwer +
                ", micPos=" + micPos +
                '}';
    }
}
