/*
 * Carries a titled message with a routing target as a custom attachment, packing four public
 * fields into JSON and reading them back.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class MonsterAwardAttachment extends CustomAttachment {

    public int routerType;
    public String msg;
    public String routerValue;
    public String title;
    public int mSecond;


    public MonsterAwardAttachment() {
        super(19, 191);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("routerType", routerType);
        data.put("msg", msg);
        data.put("routerValue", routerValue);
        data.put("title", title);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // After the base class runs, each key is copied only when present. An absent key therefore
        // keeps the field's current value, which is 0 or null on a freshly built object.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("routerType")) {
                routerType = data.getInteger("routerType");
            }
            if (data.containsKey("routerValue")) {
                routerValue = data.getString("routerValue");
            }
            if (data.containsKey("title")) {
                title = data.getString("title");
            }
        }
    }
}
