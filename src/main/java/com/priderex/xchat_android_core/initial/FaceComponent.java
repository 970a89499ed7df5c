/*
 * Serializable holder for one configuration entry with an id, a version number and a JSON text
 * payload, exposed through plain getters and setters with no parsing.
 */
package com.priderex.xchat_android_core.initial;

import java.io.Serializable;

/**
 * 初始化数据里的动态表情配置: json 是 FaceListInfo 的 json 文本。
 */
public class FaceComponent implements Serializable {
    private int id;
    private int version;
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
