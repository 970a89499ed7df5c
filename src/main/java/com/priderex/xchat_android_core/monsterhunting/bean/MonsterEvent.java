/*
 * Records one monster state change as three plain values: the kind of change, the monster it
 * concerns and its status after the change.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

/**
 * 怪兽状态的变化 (出现、被攻击、离开、被打败), event 是变化的种类。
 */
public class MonsterEvent implements Serializable {
    private int event;
    private long monsterId;
    private int monsterStatus;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public long getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(long monsterId) {
        this.monsterId = monsterId;
    }

    public int getMonsterStatus() {
        return monsterStatus;
    }

    public void setMonsterStatus(int monsterStatus) {
        this.monsterStatus = monsterStatus;
    }

    /**
     * The no-argument form leaves all three fields at 0 and is needed by tools that build the
     * object reflectively before calling setters.
     */
    public MonsterEvent() {
    }

    public MonsterEvent(int event, long monsterId, int monsterStatus) {
        this.event = event;
        this.monsterId = monsterId;
        this.monsterStatus = monsterStatus;
    }
}
