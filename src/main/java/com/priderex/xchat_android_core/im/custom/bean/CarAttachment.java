/*
 * Carries a car-animation chat message: packData writes the effect, message text, nickname, uid
 * and mp4 URL into a JSON object, and parseData reads those same five keys back, so the two key
 * sets must stay in step.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 汽车动画
 */
public class CarAttachment extends CustomAttachment {

    public int mSecond;
    public String effect;
    public String msg;
    public String nick;
    public long uid;
    public String mp4Url;

    public CarAttachment(int first, int second) {
        super(first, second);
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("effect", effect);
        data.put("msg", msg);
        data.put("nick", nick);
        data.put("uid", uid);
        data.put("mp4Url", mp4Url);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A null data object leaves every field at its default. A key that is absent leaves its
        // field unchanged, so uid stays 0 when the message has no uid.
        if (data != null) {
            if (data.containsKey("msg")) {
                this.msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                this.nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                this.uid = data.getLong("uid");
            }
            if (data.containsKey("effect")) {
                this.effect = data.getString("effect");
            }
            if (data.containsKey("mp4Url")) {
                this.mp4Url = data.getString("mp4Url");
            }
        }
    }
}
