/*
 * Wraps an InAppSharingRoomInfo as a custom attachment with fixed type codes 22 and 221. packData
 * flattens the info's fields into JSON and converts the nested info object with fastjson.
 * parseData hands the whole payload to Gson to rebuild an InAppSharingRoomInfo.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.google.gson.Gson;

public class InAppSharingRoomAttachment extends CustomAttachment {

    private String uid;

    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(22, 221);
    }

    public InAppSharingRoomInfo getInfo() {
        return info;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Gson in parseData matches these keys to InAppSharingRoomInfo field names, so a key
        // renamed here must stay in step with that class.
        data.put("info", JSON.toJSON(info.getInfo()));
        data.put("title", info.getTitle());
        data.put("avatar", info.getAvatar());
        data.put("actionName", info.getActionName());
        data.put("routerValue", info.getRouterValue());
        data.put("routerType", info.getRouterType());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.info = new Gson().fromJson(data.toJSONString(), InAppSharingRoomInfo.class);
    }

    public void setInfo(InAppSharingRoomInfo info) {
        this.info = info;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
