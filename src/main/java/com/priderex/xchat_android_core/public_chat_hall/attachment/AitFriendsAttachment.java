/*
 * Custom IM attachment for a chat-hall message that mentions friends, built with a fixed type
 * pair. Its payload is an AitFriendsInfo, converted to and from the base class's fastjson
 * JSONObject by going through Gson JSON text.
 */
package com.priderex.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.google.gson.Gson;

/**
 * 公聊大厅里 @好友 的消息 (28/282)。
 */
public class AitFriendsAttachment extends CustomAttachment {
    private AitFriendsInfo aitFriendsInfo;

    /**
     * Passes the fixed type and subtype to the base attachment, so every instance is tagged the
     * same way.
     */
    public AitFriendsAttachment() {
        super(28, 282);
    }

    public AitFriendsInfo getAitFriendsInfo() {
        return aitFriendsInfo;
    }

    public void setAitFriendsInfo(AitFriendsInfo aitFriendsInfo) {
        this.aitFriendsInfo = aitFriendsInfo;
    }

    @Override
    protected JSONObject packData() {
        // A missing payload is sent as an empty object rather than null. Otherwise Gson serialises
        // by field name, and fastjson re-reads that text into the JSONObject the base class
        // expects.
        return aitFriendsInfo == null ? new JSONObject()
                : JSONObject.parseObject(new Gson().toJson(aitFriendsInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // The reverse trip: fastjson text goes back through Gson, so the incoming keys must match
        // AitFriendsInfo's field names.
        aitFriendsInfo = new Gson().fromJson(data.toJSONString(), AitFriendsInfo.class);
    }
}
