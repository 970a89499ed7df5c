/*
 * Holds a family system notice with a title, a body, a route type and value, and a creation time.
 * packData writes the five public fields flat, and parseData first lets the parent parse, then
 * overwrites only the fields whose keys are present and leaves the others untouched.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 家族系统消息包
 */
public class SysFamilyAttachment extends CustomAttachment {
    public SysFamilyAttachment(int first, int second) {
        super(first, second);
    }
    public  long createTime;
    public  String msg;
    public  int routerType;
    public  String routerValue;
    public  String title;

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("msg", msg);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        data.put("createTime", createTime);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The parent runs before the null check, so it receives data even when data is null;
        // createTime here is a long, unlike the string createTime of the community and H5
        // attachments.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("title")) {
                title = data.getString("title");
            }
            if (data.containsKey("routerType")) {
                routerType = data.getInteger("routerType");
            }
            if (data.containsKey("routerValue")) {
                routerValue = data.getString("routerValue");
            }
            if (data.containsKey("createTime")){
                createTime = data.getLong("createTime");
            }
        }
    }
}
