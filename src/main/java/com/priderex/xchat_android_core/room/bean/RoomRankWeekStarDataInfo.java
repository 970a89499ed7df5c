/*
 * Groups the data for a week-star ranking: a gift object, the current user's entry and the ranked
 * list. Each is a plain reference kept exactly as set, so any of them stays null until its setter
 * runs.
 */
package com.priderex.xchat_android_core.room.bean;

import java.util.List;

public class RoomRankWeekStarDataInfo {

    private RoomRankWeekStarGiftInfo gift;
    private RoomRankWeekStarMeInfo me;
    private List<RoomRankWeekStarRankInfo> weekStarRankList;

    public RoomRankWeekStarGiftInfo getGift() {
        return gift;
    }

    public void setGift(RoomRankWeekStarGiftInfo gift) {
        this.gift = gift;
    }

    public RoomRankWeekStarMeInfo getMe() {
        return me;
    }

    public void setMe(RoomRankWeekStarMeInfo me) {
        this.me = me;
    }

    public List<RoomRankWeekStarRankInfo> getWeekStarRankList() {
        return weekStarRankList;
    }

    public void setWeekStarRankList(List<RoomRankWeekStarRankInfo> weekStarRankList) {
        this.weekStarRankList = weekStarRankList;
    }

}
