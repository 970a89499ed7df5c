/*
 * Maps the int session codes 0 to 4 onto SessionTypeEnum values through a SparseArray that the
 * static initializer fills once, so callers can carry a plain int and convert it when needed.
 */
package com.priderex.xchat_android_core.share.bean;

import android.util.SparseArray;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionType {
    public static final int NONE = 0;
    public static final int P2P = 1;
    public static final int TEAM = 2;
    public static final int SYSTEM = 3;
    public static final int CHAT_ROOM = 4;

    private static SparseArray<SessionTypeEnum> data;

    static {
        data = new SparseArray<>();
        data.put(NONE, SessionTypeEnum.None);
        data.put(P2P, SessionTypeEnum.P2P);
        data.put(TEAM, SessionTypeEnum.Team);
        data.put(SYSTEM, SessionTypeEnum.System);
        data.put(CHAT_ROOM, SessionTypeEnum.ChatRoom);
    }

    /**
     * Returns null for any code outside the five mapped ones, so get(7) gives null.
     */
    public static SessionTypeEnum get(int sessionType) {
        return data.get(sessionType);
    }
}
