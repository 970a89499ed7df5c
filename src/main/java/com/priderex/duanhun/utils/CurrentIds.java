package com.priderex.duanhun.utils;

import com.priderex.xchat_android_core.auth.AuthModel;

/**
 * The logged-in user's uid (also its IM account, as text).
 */
public class CurrentIds {

    public static long getCurrentUid() {
        return AuthModel.get().getCurrentUid();
    }

    public static long getCurrentUid3() {
        return getCurrentUid();
    }
}
