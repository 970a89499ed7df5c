/*
 * Carries a LotteryInfo inside a custom message attachment. It writes and reads the info as the
 * message's JSON data by serializing with Gson and reparsing into a fastjson JSONObject.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.activity.bean.LotteryInfo;
import com.google.gson.Gson;

/**
 * <p> 活动抽奖机会消息 (first 13).
 */
public class LotteryAttachment extends CustomAttachment {
    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected JSONObject packData() {
        // With no lottery info set, an empty JSON object is sent.
        return lotteryInfo == null ? new JSONObject()
                : JSONObject.parseObject(new Gson().toJson(lotteryInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Overwrites lotteryInfo on every parse.
        lotteryInfo = new Gson().fromJson(data.toJSONString(), LotteryInfo.class);
    }
}
