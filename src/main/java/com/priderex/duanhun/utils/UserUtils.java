package com.priderex.duanhun.utils;

import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * The logged-in user and the room it is in, for the screens (see the core's UserUtils).
 */
public class UserUtils {

    public static long getCurrentUid() {
        return com.priderex.xchat_android_core.UserUtils.getUserUid();
    }

    public static long getUid() {
        return getCurrentUid();
    }

    /**
     * The logged-in user's cached profile, null before it has loaded.
     */
    public static UserInfo getCurrentUser() {
        return com.priderex.xchat_android_core.UserUtils.getUserInfo();
    }

    /**
     * Owner uid of the current room, 0 when in none.
     */
    public static long getRoomUid() {
        return com.priderex.xchat_android_core.UserUtils.getCurrentRoomUid();
    }
}
