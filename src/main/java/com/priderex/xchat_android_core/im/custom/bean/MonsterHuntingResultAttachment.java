/*
 * Wraps a MonsterHuntingResult as a custom attachment with fixed type values. packData turns the
 * result into a fastjson object by serialising it to text and parsing that text back. parseData
 * goes the other way through Gson. The keys sent therefore come from fastjson's view of the
 * result, while reading relies on Gson's field mapping.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.google.gson.Gson;

public class MonsterHuntingResultAttachment extends CustomAttachment {
    private MonsterHuntingResult result;

    public MonsterHuntingResultAttachment() {
        super(17, 173);
    }

    public MonsterHuntingResult getResult() {
        return result;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(result));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        String jsonStr = data.toJSONString();
        result = gson.fromJson(jsonStr, MonsterHuntingResult.class);
    }

    public void setResult(MonsterHuntingResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MonsterHuntingResultAttachment{" +
                "result=" + result +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
