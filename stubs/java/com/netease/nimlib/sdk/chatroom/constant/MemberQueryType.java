// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): which members fetchRoomMembers lists: NORMAL all fixed members (creator, admins, normal,
// blacklisted, muted) by update time, ONLINE_NORMAL the online fixed ones, GUEST the online guests by enter time.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    UNKNOWN(-1),
    NORMAL(0),
    ONLINE_NORMAL(1),
    GUEST(2);

    private final int value;

    MemberQueryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
