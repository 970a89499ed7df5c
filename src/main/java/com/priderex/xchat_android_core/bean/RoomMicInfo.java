/*
 * Serializable bean for one mic slot's state, with its fields matching the JSON names and read and
 * written through plain getters and setters that check nothing. The two boolean flags and the two
 * ids are independent fields; nothing here keeps them consistent with each other.
 */
package com.priderex.xchat_android_core.bean;

import java.io.Serializable;

/**
 * 一个麦位的状态 (聊天室队列里每个麦位的 json): position 麦位, micLock 锁麦, micMute 闭麦,
 * uid/bearId 麦上用户, expiredTime 麦位倒计时结束的时刻 (毫秒, 0 为无倒计时)。
 */
public class RoomMicInfo implements Serializable {
    private int position;
    private boolean micLock;
    private boolean micMute;
    private long uid;
    private long bearId;
    /**
     * An absolute moment, not a duration; the time left is expiredTime minus the current time, for
     * example 1,000,060,000 against a clock of 1,000,000,000 leaves 60,000 ms.
     */
    private long expiredTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMicLock() {
        return micLock;
    }

    public void setMicLock(boolean micLock) {
        this.micLock = micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getBearId() {
        return bearId;
    }

    public void setBearId(long bearId) {
        this.bearId = bearId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        // Lists every field, which is useful when logging queue updates.
        return "RoomMicInfo{" +
                "position=" + position +
                ", micLock=" + micLock +
                ", micMute=" + micMute +
                ", uid=" + uid +
                ", bearId=" + bearId +
                ", expiredTime=" + expiredTime +
                '}';
    }
}
