/*
 * Carries a MsgCounter as the payload of a custom attachment with the fixed type codes 39 and 391.
 * Gson turns the counter into JSON text and back, while fastjson supplies the JSONObject that
 * packData returns and parseData receives.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.google.gson.Gson;

public class FCMsgCounterAttachment extends CustomAttachment {
    private MsgCounter msgCounter;

    public MsgCounter getMsgCounter() {
        return msgCounter;
    }

    public void setMsgCounter(MsgCounter msgCounter) {
        this.msgCounter = msgCounter;
    }

    public FCMsgCounterAttachment() {
        super(39, 391);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(msgCounter));
    }

    @Override
    protected void parseData(JSONObject data) {
        String json = data.toJSONString();
        msgCounter = new Gson().fromJson(json, MsgCounter.class);
    }

}
