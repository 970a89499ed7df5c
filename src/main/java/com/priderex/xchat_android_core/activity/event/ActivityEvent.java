/*
 * Holds one lottery info value; the setter stores its argument and returns that same argument.
 */
package com.priderex.xchat_android_core.activity.event;

import com.priderex.xchat_android_core.activity.bean.LotteryInfo;

public class ActivityEvent {
    private LotteryInfo lotteryInfo;

    public LotteryInfo setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        return lotteryInfo;
    }
}
