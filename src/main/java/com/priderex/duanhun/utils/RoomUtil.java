package com.priderex.duanhun.utils;

import com.priderex.xchat_android_core.UserUtils;

public class RoomUtil {

    /**
     * Owner uid of the current room, 0 when in none.
     */
    public static long getCurrentRoomUid() {
        return UserUtils.getCurrentRoomUid();
    }
}
