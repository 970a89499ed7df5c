package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 云信自定义消息的基类: first 是消息大类, second 是小类, data 是各类消息自己的内容。
 * 发送时打包成 {"first":..,"second":..,"data":{..}} (见 CustomAttachParser.packData),
 * 收到时由 CustomAttachParser 按 first/second 建出子类, 再用 fromJson 读 data。
 */
public class CustomAttachment implements MsgAttachment {

    /**
     * first 66 (审核通知) 的小类: 用户资料审核结果、房间资料审核结果。
     */
    public static final int CUSTOM_CHECK_USER = 661;
    public static final int CUSTOM_CHECK_ROOM = 662;

    protected int first;
    protected int second;
    protected JSONObject data;

    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * 读取消息的 data 部分; 没有 data 时什么也不读。
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(first, second, packData());
    }

    /**
     * 子类写出自己的内容; 基类原样写出收到的 data。
     */
    protected JSONObject packData() {
        return data;
    }

    /**
     * 子类读取自己的内容; 基类保存 data, 以便原样转发。
     */
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CustomAttachment{" +
                "first=" + first +
                ", second=" + second +
                ", data=" + data +
                '}';
    }
}
