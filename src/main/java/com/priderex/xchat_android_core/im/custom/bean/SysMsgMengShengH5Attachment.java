/*
 * Holds an H5 notice with the same six public fields as the community attachment (route type and
 * value, message, title, creation time and cover), packed and parsed the same way.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 梦圣H5 消息包
 */
public class SysMsgMengShengH5Attachment extends CustomAttachment {
    public SysMsgMengShengH5Attachment(int first, int second) {
        super(first, second);
    }

    public String msg;
    public int routerType;
    public String routerValue;
    public String title;
    public String createTime;
    public String cover;

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The keys match exactly those read in parseData, so a packed object parses back into the
        // same field values.
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        data.put("msg", msg);
        data.put("title", title);
        data.put("createTime", createTime);
        data.put("cover", cover);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The parent parse runs first; after it, each of the six fields is replaced only when its
        // key exists, so keys missing from a later payload keep their earlier values. Example:
        // {"title":"t"} changes title alone.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("routerType")) {
                routerType = data.getInteger("routerType");
            }
            if (data.containsKey("routerValue")) {
                routerValue = data.getString("routerValue");
            }
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("title")) {
                title = data.getString("title");
            }
            if (data.containsKey("createTime")) {
                createTime = data.getString("createTime");
            }
            if (data.containsKey("cover")) {
                cover = data.getString("cover");
            }
        }
    }

}
