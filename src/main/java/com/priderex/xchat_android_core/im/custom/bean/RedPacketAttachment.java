/*
 * Wraps a RedPacketInfo as a custom message attachment. Gson turns it into a JSON string, fastjson
 * parses that string into the message data, and parsing runs the same path backwards.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.google.gson.Gson;

/**
 * <p> 红包到账消息 (first 11): 红包信息。
 */
public class RedPacketAttachment extends CustomAttachment {
    private RedPacketInfo redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    @Override
    protected JSONObject packData() {
        // Without red packet info, the data is an empty object.
        return redPacketInfo == null ? new JSONObject()
                : JSONObject.parseObject(new Gson().toJson(redPacketInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each parse builds a new RedPacketInfo, replacing the previous one.
        redPacketInfo = new Gson().fromJson(data.toJSONString(), RedPacketInfo.class);
    }
}
