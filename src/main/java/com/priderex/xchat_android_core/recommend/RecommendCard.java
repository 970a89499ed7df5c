/*
 * Holds one recommend card as a mutable Serializable bean, with a getter and a setter for each of
 * its eight fields. RecommendModel.backpackRecommend emits lists of these, one per card in the
 * user's backpack.
 */
package com.priderex.xchat_android_core.recommend;

import java.io.Serializable;

public class RecommendCard implements Serializable {

    private String cardName; //推荐卡名
    private int count;  //推荐卡数量
    private int days;  //推荐有效天数
    /**
     * Status is a plain int code, and nothing in this class maps or checks its values.
     */
    private int status; //推荐卡状态
    /**
     * The four time fields are plain longs with no check that a start precedes its end, so callers
     * must validate ranges themselves.
     */
    private long useEndTime; //推荐使用结束时间
    private long useStartTime; //推荐使用开始时间
    private long validEndTime; //推荐有效期结束时间
    /**
     * Both validity bounds default to 0 until set, so an unset card reads as a zero-length range.
     */
    private long validStartTime; //推荐有效期开始时间

    public String getCardName() {
        return cardName;
    }

    public int getCount() {
        return count;
    }

    public int getDays() {
        return days;
    }

    public int getStatus() {
        return status;
    }

    public long getUseEndTime() {
        return useEndTime;
    }

    public long getUseStartTime() {
        return useStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseEndTime(long useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUseStartTime(long useStartTime) {
        this.useStartTime = useStartTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }
}
