/*
 * A bean holding one box type's open window: the type code, start and end time strings, and
 * whether it is open. The box status endpoints emit it either singly or as a list.
 */
package com.priderex.xchat_android_core.room.box.bean;

import android.support.annotation.Keep;

@Keep
public class BoxDiamondActInfo {

    private int boxType;
    private String endTime;
    private String startTime;
    /**
     * The server supplies this flag separately, so it need not be derived from startTime and
     * endTime.
     */
    private boolean opening;

    public int getBoxType() {
        return boxType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isOpening() {
        return opening;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
