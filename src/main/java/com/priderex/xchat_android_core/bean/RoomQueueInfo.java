package com.priderex.xchat_android_core.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * Pairs a mic slot with its chat room member. Gender and charmValue stay 0 until set.
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;//对应的用户
    public int gender;
    private int charmValue;

    public RoomQueueInfo(RoomMicInfo mRoomMicInfo, ChatRoomMember mChatRoomMember) {
        this.mRoomMicInfo = mRoomMicInfo;
        this.mChatRoomMember = mChatRoomMember;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    @Override
    public String toString() {
        // Reads account, nick and extension directly, so this throws NullPointerException when
        // mChatRoomMember is null.
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember account = " + mChatRoomMember.getAccount() +
                ", mChatRoomMember nick = " + mChatRoomMember.getNick() +
                ", mChatRoomMember extension = " + mChatRoomMember.getExtension() +
                ", gender=" + gender +
                ", charmValue=" + charmValue +
                '}';
    }
}
