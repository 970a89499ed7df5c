/*
 * Sends room information as an attachment whose packed JSON holds a single "roomInfo" key, with
 * the public roomInfo field as its value, put in unchanged even when null.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 房间信息消息
 */
public class RoomInfoAttachment extends CustomAttachment {
    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    public RoomInfo roomInfo;

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomInfo", roomInfo);
        return data;
    }
}
