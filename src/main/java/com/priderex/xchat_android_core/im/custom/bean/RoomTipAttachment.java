/*
 * Carries a room tip naming a user and a target user, nested two levels deep: the root holds uid
 * and a "data" object with nick, targetUid and targetNick. packData builds that shape, and
 * parseData walks it in the same order.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * 房间提示消息
 */
public class RoomTipAttachment extends CustomAttachment {
    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;

    public String getNick() {
        return nick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        //二层
        JSONObject data = new JSONObject();
        //一层
        JSONObject rootData = new JSONObject();
        data.put("nick", nick);
        data.put("targetUid", targetUid);
        // An empty or null target nick is replaced by a fixed placeholder, and the field itself is
        // updated, so getTargetNick returns the placeholder after packing.
        if (StringUtil.isEmpty(targetNick)) {
            targetNick = "某某";
        }
        data.put("targetNick", targetNick);
        rootData.put("uid", uid);
        rootData.put("data", data);
        return rootData;
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid is unboxed from getLong and the "data" object is dereferenced directly, so both must
        // be present, while targetUid falls back to 0.
        this.uid = data.getLong("uid");
        JSONObject dataJson = data.getJSONObject("data");
        this.nick = dataJson.getString("nick");
        this.targetUid = dataJson.getLongValue("targetUid");
        this.targetNick = dataJson.getString("targetNick");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
