/*
 * Carries a charm level's name and number as one event object, filled by a single chained setter.
 */
package com.priderex.xchat_android_core.level.event;

/**
 * 升级的事件
 */
public class CharmLevelUpEvent {
    //等级名称
    private String levelName;
    /**
     * 等级数字码
     */
    private String levelNum;
    public String getLevelName() {
        return levelName;
    }

    public String getLevelNum() {
        return levelNum;
    }


    /**
     * Sets both fields, with the number first and the name second, and returns this so it can be
     * chained on new.
     */
    public CharmLevelUpEvent setLevelName(String levelNum,   String levelName) {
        this.levelName = levelName;
        this.levelNum = levelNum;
        return this;
    }


}
