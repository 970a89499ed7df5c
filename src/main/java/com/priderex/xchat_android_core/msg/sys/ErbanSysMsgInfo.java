/*
 * Holds one system message's data and converts it to and from a Map through fastjson. convertToMap
 * serializes the bean to a JSON string and parses it back as a JSONObject, which is a Map keyed by
 * property names such as uid, layout and state; convertMapToObject reverses this, so a map
 * produced by convertToMap restores the same field values.
 */
package com.priderex.xchat_android_core.msg.sys;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

/**
 * 系统消息 (23/52 的内容)。layout 是排版 json (ErbanSysMsgLayout);
 * 审批类消息 (232) 的同意/拒绝请求发到 url, 带上 params; state 是处理结果 (2 同意, 3 拒绝, 4 过期),
 * 处理后存在消息的本地扩展里。点击按 routerType / routerValue 跳转。
 */
public class ErbanSysMsgInfo implements Serializable {
    private long uid;
    /**
     * A JSON string, not a parsed object; it must be parsed into ErbanSysMsgLayout before its
     * title, time or contents can be read.
     */
    private String layout;
    private String url;
    private Map<String, String> params;
    private int state;
    private int routerType;
    private String routerValue;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRouterType() {
        return routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public String getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    /**
     * 转成消息本地扩展 (localExtension) 用的 map。
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        // A null message gives a null map rather than an empty one, so callers storing the result
        // must allow null.
        if (info == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(info));
    }

    /**
     * 从消息本地扩展读回。
     */
    public static ErbanSysMsgInfo convertMapToObject(Map<String, Object> map) {
        // Keys absent from the map leave their fields at defaults, e.g. a map with no state key
        // gives state 0.
        if (map == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(map), ErbanSysMsgInfo.class);
    }
}
