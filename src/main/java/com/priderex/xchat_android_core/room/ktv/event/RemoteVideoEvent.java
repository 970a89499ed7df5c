package com.priderex.xchat_android_core.room.ktv.event;

/**
 * 收到了远端 (uid) 的第一帧视频 (KTV 的 MV), 可以显示了。
 */
public class RemoteVideoEvent {
    private final int uid;

    public RemoteVideoEvent(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
