/*
 * Event object for a KTV state change, made of an int type taken from the constants below and an
 * optional MusicInfo. newInstance builds an event in a single expression by chaining the setter,
 * which returns this. The one-argument constructor leaves musicInfo null.
 */
package com.priderex.xchat_android_core.room.ktv.event;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public class KtvEvent {
    /**
     * Codes 1 through 12 are all distinct. ADD_MUSIC and ADD_MUSIC_BY_USER share a description but
     * are separate values, so a switch on type treats them as separate cases.
     */
    public static final int CLOSE_KTV_MODEL = 1;//退出ktv调用
    public static final int SWITCH_MUSIC = 2;//点歌信令
    public static final int POP_MUSIC = 3;//已点歌曲出队顺序发生变更
    public static final int ADD_MUSIC = 4;//已点加入列表
    public static final int DELETE_USER_CHOOSE_MUSIC = 5;//删除了已点歌曲
    public static final int DELETE_USER_ALL_MUSIC = 6;//删除了当前用户的已点歌曲
    public static final int NO_MUSIC = 7;//所有歌曲已唱完
    public static final int STOP = 8; //中断歌曲
    public static final int CONTINUE = 9; //中断后恢复正常
    public static final int ADD_MUSIC_BY_USER = 10;//已点加入列表

    public static final int MUSIC_UPDATE = 11;
    public static final int MUSIC_COMPLETE = 12;//音乐完整信息

    private int type;
    @Nullable
    private MusicInfo musicInfo;//当上述type为SWITCH_MUSIC时musicInfo 代表新的正在演唱的歌曲

    public KtvEvent(int type) {
        this.type = type;
    }

    public static KtvEvent newInstance(int type, MusicInfo musicInfo) {
        return new KtvEvent(type).setMusicInfo(musicInfo);
    }

    @Nullable
    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this so the call can be chained after the constructor, as newInstance does.
     */
    public KtvEvent setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "KtvEvent{" +
                "type=" + type +
                ", musicInfo=" + musicInfo +
                '}';
    }
}
