package com.priderex.xchat_android_core.user.bean;

import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * One entry of the list of users the current user follows: the same profile fields as a fans
 * entry, plus the user's fan count and the room the user is in now (null when in none).
 */
public class AttentionInfo extends FansInfo {

    private long fansNum;
    private RoomInfo userInRoom;

    public long getFansNum() {
        return fansNum;
    }

    public RoomInfo getUserInRoom() {
        return userInRoom;
    }
}
