/*
 * Wraps an AuctionInfo in a custom message attachment. It converts the info to and from the
 * message's JSON data with Gson, passing through a JSON string to reach fastjson's JSONObject.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;
import com.google.gson.Gson;

/**
 * <p> 房间竞拍消息 (first 1; second 11 开始, 12 结束, 其它为出价).
 */
public class AuctionAttachment extends CustomAttachment {
    private AuctionInfo auctionInfo;

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    @Override
    protected JSONObject packData() {
        // A null auction info packs as an empty object rather than null.
        return auctionInfo == null ? new JSONObject()
                : JSONObject.parseObject(new Gson().toJson(auctionInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces any earlier auctionInfo with a new object built from data.
        auctionInfo = new Gson().fromJson(data.toJSONString(), AuctionInfo.class);
    }
}
