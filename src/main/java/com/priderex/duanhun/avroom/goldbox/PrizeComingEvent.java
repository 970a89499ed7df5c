package com.priderex.duanhun.avroom.goldbox;

import com.priderex.xchat_android_core.room.bean.PrizeInfo;

import java.util.List;

/**
 * The prizes of an opening, posted on EventBus for GoldBoxActivity to show.
 */
public class PrizeComingEvent {

    public List<PrizeInfo> prizes;

    public PrizeComingEvent(List<PrizeInfo> prizes) {
        this.prizes = prizes;
    }
}
