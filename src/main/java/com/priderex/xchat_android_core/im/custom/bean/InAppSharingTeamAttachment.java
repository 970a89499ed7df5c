/*
 * Wraps an InAppSharingTeamInfo as a custom attachment with fixed type codes 22 and 223. Both
 * directions go through Gson, so the payload keys are exactly the names Gson uses for the info's
 * fields.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.google.gson.Gson;

public class InAppSharingTeamAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingTeamInfo info;

    public InAppSharingTeamAttachment() {
        super(22, 223);
    }

    public InAppSharingTeamInfo getInfo() {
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
        this.info = new Gson().fromJson(data.toJSONString(), InAppSharingTeamInfo.class);
    }

    public void setInfo(InAppSharingTeamInfo info) {
        this.info = info;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
