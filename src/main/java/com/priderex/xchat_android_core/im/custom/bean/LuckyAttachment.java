/*
 * Carries a single gold amount through a custom attachment with caller-supplied type codes; uid is
 * held in memory only.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * <p> 开奖通知.
 */
public class LuckyAttachment extends CustomAttachment {
    private int glodNum;
    private String uid;

    public LuckyAttachment(int first, int second) {
        super(first, second);
    }

    public int getGlodNum() {
        return glodNum;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The glodNum field is written under the key gold.
        data.put("gold", glodNum);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The gold key must be present, because getInteger returns a boxed Integer that is unboxed
        // to pass it to the int setter.
        setGlodNum(data.getInteger("gold"));
    }

    public void setGlodNum(int glodNum) {
        this.glodNum = glodNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
