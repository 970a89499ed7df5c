/*
 * Custom IM attachment for the private notice sent to someone who was mentioned in the chat hall.
 * It wraps an AitMeInfo and converts it between Gson text and the base class's fastjson JSONObject
 * in both directions.
 */
package com.priderex.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.google.gson.Gson;

/**
 * 私聊通知被 @ 的用户: 有人在公聊大厅 @ 了你 (28/284)。
 */
public class AitMeAttachment extends CustomAttachment {
    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        // Same main type as the friends-mention attachment, with a different subtype telling the
        // two apart.
        super(28, 284);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    public void setAitMeInfo(AitMeInfo aitMeInfo) {
        this.aitMeInfo = aitMeInfo;
    }

    @Override
    protected JSONObject packData() {
        // With no info set it packs an empty object; otherwise the Gson field names become the
        // JSON keys.
        return aitMeInfo == null ? new JSONObject()
                : JSONObject.parseObject(new Gson().toJson(aitMeInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keys not found among AitMeInfo's fields are dropped by Gson, and missing ones leave
        // defaults: null strings and a routerType of 0.
        aitMeInfo = new Gson().fromJson(data.toJSONString(), AitMeInfo.class);
    }
}
