/*
 * Pairs a RoomMicInfo with the chat room member it maps to, plus a public gender field and a charm
 * value reached through accessors.
 */
package com.priderex.xchat_android_core.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class RoomQueueInfo {
    /**
     * Both references are public and mutable, and the constructor accepts null for either one.
     * Code reading the member should expect null, as toString does.
     */
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;//对应的用户
    public int gender;
    /**
     * Unlike the other fields, this is private and set only through setCharmValue, so it stays 0
     * after construction until set.
     */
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
        // Reads account, nick and extension from mChatRoomMember, and prints null for each when
        // mChatRoomMember is null.
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember account = " + (mChatRoomMember == null ? null : mChatRoomMember.getAccount()) +
                ", mChatRoomMember nick = " + (mChatRoomMember == null ? null : mChatRoomMember.getNick()) +
                ", mChatRoomMember extension = " + (mChatRoomMember == null ? null : mChatRoomMember.getExtension()) +
                ", gender=" + gender +
                ", charmValue=" + charmValue +
                '}';
    }
}
