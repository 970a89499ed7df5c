/*
 * Carries a level-up notice made of three strings through a custom attachment whose type codes the
 * caller supplies.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * <p> 等级提升自定义通知.
 */
public class LevelUpAttachment extends CustomAttachment {
    public String levelSeq;
    public String levelName;
    public String url;

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelSeq", levelSeq);
        data.put("levelName", levelName);
        // The url field travels under the key levelUrl, and parseData reads it back from that same
        // key.
        data.put("levelUrl", url);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The parent's parseData runs first, then the three keys are read; a missing key leaves
        // its field null.
        super.parseData(data);
        levelSeq = data.getString("levelSeq");
        levelName = data.getString("levelName");
        url = data.getString("levelUrl");
    }
}
