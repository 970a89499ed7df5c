/*
 * Immutable event carrying the new number of songs in a room's KTV queue.
 */
package com.priderex.xchat_android_core.room.ktv.event;

/**
 * 房间点歌队列里的歌曲数变了。
 */
public class MusicCountEvent {
    private final int count;

    public MusicCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
