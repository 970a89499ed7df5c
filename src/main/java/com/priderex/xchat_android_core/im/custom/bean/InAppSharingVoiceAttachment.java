/*
 * Wraps an InAppSharingVoiceInfo as a custom attachment with fixed type codes 22 and 224. Both
 * directions go through Gson, so the payload keys are exactly the names Gson uses for the info's
 * fields.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.google.gson.Gson;

public class InAppSharingVoiceAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingVoiceInfo info;

    public InAppSharingVoiceAttachment() {
        super(22, 224);
    }

    public InAppSharingVoiceInfo getInfo() {
        return info;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // Serializing with Gson and reparsing with fastjson turns the bean into a JSONObject; info
        // must be set before this runs.
        return JSON.parseObject(new Gson().toJson(info));
    }

    @Override
    protected void parseData(JSONObject data) {
        this.info = new Gson().fromJson(data.toJSONString(), InAppSharingVoiceInfo.class);
    }

    public void setInfo(InAppSharingVoiceInfo info) {
        this.info = info;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
