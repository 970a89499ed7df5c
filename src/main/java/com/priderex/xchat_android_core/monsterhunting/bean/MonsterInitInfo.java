/*
 * Holds the schedule of one monster as sent in startup data: identity and image, the room it
 * appears in, and its appearance window together with its total health.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

/**
 * 初始化数据下发的怪兽信息: 什么时候在哪个房间出现。
 */
public class MonsterInitInfo implements Serializable {
    private long monsterId;
    private String monsterName;
    private String monsterImg;
    private long appearRoomUid;
    /**
     * appearTime, disappearTime and appearDuration are stored independently; nothing here checks
     * that disappearTime equals appearTime plus appearDuration, so a window built from one pair
     * can differ from the other if the sender's values disagree.
     */
    private long appearTime;
    private long disappearTime;
    private long appearDuration;
    /**
     * Named totalBlood here but monsterTotalBlood in MonsterAttackInfo; any mapping by name must
     * use each class's own field name.
     */
    private long totalBlood;

    public long getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(long monsterId) {
        this.monsterId = monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    public String getMonsterImg() {
        return monsterImg;
    }

    public void setMonsterImg(String monsterImg) {
        this.monsterImg = monsterImg;
    }

    public long getAppearRoomUid() {
        return appearRoomUid;
    }

    public void setAppearRoomUid(long appearRoomUid) {
        this.appearRoomUid = appearRoomUid;
    }

    public long getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(long appearTime) {
        this.appearTime = appearTime;
    }

    public long getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(long disappearTime) {
        this.disappearTime = disappearTime;
    }

    public long getAppearDuration() {
        return appearDuration;
    }

    public void setAppearDuration(long appearDuration) {
        this.appearDuration = appearDuration;
    }

    public long getTotalBlood() {
        return totalBlood;
    }

    public void setTotalBlood(long totalBlood) {
        this.totalBlood = totalBlood;
    }
}
