/*
 * Wraps a system message record as an attachment whose first value is always 23. Both directions
 * convert through Gson, so the JSON keys follow the record's serialized field names.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.google.gson.Gson;

/**
 * 系统消息包
 */
public class SysMsgAttachment extends CustomAttachment {
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public ErbanSysMsgInfo getErbanSysMsgInfo() {
        return erbanSysMsgInfo;
    }

    public SysMsgAttachment(int second) {
        super(23, second);
    }

    /**
     * Converts through JSON text: toJson yields a string that fastjson parses back into a
     * JSONObject.
     */
    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        String msgInfo = gson.toJson(erbanSysMsgInfo);
        return JSON.parseObject(msgInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // Gson ignores keys that the record type does not declare, and it assigns nothing to
        // fields whose keys are absent.
        erbanSysMsgInfo = gson.fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }

    public void setErbanSysMsgInfo(ErbanSysMsgInfo erbanSysMsgInfo) {
        this.erbanSysMsgInfo = erbanSysMsgInfo;
    }
}
