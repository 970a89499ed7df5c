/*
 * Carries a level-up's name, number and image URL together as one event object.
 */
package com.priderex.xchat_android_core.level.event;

public class LevelUpEvent {
    private String levelName;
    private String levelUrl;
    private String levelNum;


    public String getLevelName() {
        return levelName;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    /**
     * The argument order is number, name, URL, not the field order; it returns this so the call
     * can be chained on new.
     */
    public LevelUpEvent setLevelName(String levelNum, String levelName, String levelUrl) {
        this.levelName = levelName;
        this.levelNum = levelNum;
        this.levelUrl = levelUrl;
        return this;
    }




}
