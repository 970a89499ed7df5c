package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 家族系统消息包
 */
public class SysFamilyAttachment extends CustomAttachment {
    public SysFamilyAttachment(int first, int second) {
        super(first, second);
    }
    /**
     * createTime is a long here, while the community and H5 attachments hold it as a String.
     */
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

    /**
     * Base parsing runs first. After that, only keys present in obj overwrite fields, so absent
     * keys keep their previous values.
     */
    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        if (obj != null) {
            if (obj.containsKey("msg")) {
                msg = obj.getString("msg");
            }
            if (obj.containsKey("title")) {
                title = obj.getString("title");
            }
            // containsKey only checks presence. A key mapped to null passes, and the null then
            // fails unboxing into routerType, and the same holds for createTime.
            if (obj.containsKey("routerType")) {
                routerType = obj.getInteger("routerType");
            }
            if (obj.containsKey("routerValue")) {
                routerValue = obj.getString("routerValue");
            }
            if (obj.containsKey("createTime")){
                createTime = obj.getLong("createTime");
            }
        }
    }
}
