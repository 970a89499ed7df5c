/*
 * A plain bean describing the box crit event: a time point string, two integer durations and an
 * integer status code. It is filled from the response of the crit-act endpoint and only read by
 * callers.
 */
package com.priderex.xchat_android_core.room.box.bean;

/**
 * 礼盒暴击活动
 */
public class BoxCritActInfo {

    private String timePoint;
    /**
     * Has the same integer type as totalTime, and the server sets both, so callers can compare
     * them directly.
     */
    private int alreadyStartedTime;
    private int totalTime;
    /**
     * A raw integer code; its meaning is set by the server.
     */
    private int status;

    public String getTimePoint() {
        return timePoint;
    }

    public int getAlreadyStartedTime() {
        return alreadyStartedTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getStatus() {
        return status;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public void setAlreadyStartedTime(int alreadyStartedTime) {
        this.alreadyStartedTime = alreadyStartedTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
