/*
 * Serializes a queue-change attachment to and from a fastjson JSONObject. The constructor passes
 * its two codes to CustomAttachment. packData writes uid, handleUid, the two nicknames and the mic
 * position, and parseData runs the superclass parse before reading the same keys back.
 */
package com.priderex.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 队列状态变更通知attachment
 */

public class RoomQueueMsgAttachment extends CustomAttachment {


    /**
     * Neither packData nor parseData touches this field, so it exists only in memory on the local
     * object.
     */
    public RoomQueueInfo roomQueueInfo;
    public String uid;
    public long handleUid;
    public String handleNick;
    public String targetNick;
    public int micPosition;


    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jSONObject = new JSONObject();
        // Null strings are left out rather than written as null keys. The numeric fields are
        // always written and read 0 when never set.
        if (uid != null) jSONObject.put("uid", uid);
        jSONObject.put("handleUid", handleUid);
        if (handleNick != null) jSONObject.put("handleNick", handleNick);
        if (targetNick != null) jSONObject.put("targetNick", targetNick);
        jSONObject.put("micPosition", micPosition);
        // The mic position is written under two keys so that a reader checking either one finds
        // the value.
        jSONObject.put("micNumber", micPosition);
        return jSONObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {

            if (data.containsKey("uid"))
                uid = data.getString("uid");

            if (data.containsKey("micPosition"))
                micPosition = data.getIntValue("micPosition");

            // Checked after micPosition, so micNumber wins when both keys are present. For
            // example, micPosition 2 with micNumber 5 leaves micPosition at 5.
            if (data.containsKey("micNumber"))
                micPosition = data.getIntValue("micNumber");

            // A missing key leaves the field at its current value rather than resetting it.
            if (data.containsKey("handleUid"))
                handleUid = data.getLongValue("handleUid");

            if (data.containsKey("handleNick"))
                handleNick = data.getString("handleNick");

            if (data.containsKey("targetNick"))
                targetNick = data.getString("targetNick");
        }
    }
}
