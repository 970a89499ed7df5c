/*
 * Carries a push payload as a custom IM attachment. packData writes the six public fields into a
 * JSON object under their own names, and parseData reads them back.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * <p> 萌声小站相关推送
 * <p>
 */
public class SysMsgMengShengTopicAttachment extends CustomAttachment {

    public int routerType;
    public String routerValue;// 路由值
    public String msg;// 消息内容
    public String title;// 消息标题
    public String createTime;
    public String cover;// 图片地址

    /**
     * Both type arguments go unchanged to the CustomAttachment constructor.
     */
    public SysMsgMengShengTopicAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The keys written here are the same ones parseData reads, so a packed object parses back
        // into the same field values.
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
        super.parseData(data);
        // Each key is read only if present, so a partial payload leaves the other fields at their
        // current values, and a null object leaves all of them unchanged.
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
