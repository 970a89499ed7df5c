/*
 * Sends a notice's title and content as two string keys of the custom message's data object and
 * reads them back from the same keys.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * <p> 官方公告消息 (first 10): 标题和正文。
 */
public class NoticeAttachment extends CustomAttachment {
    private String title;
    private String content;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected JSONObject packData() {
        // Each call builds a new object, so packing never alters received data.
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("content", content);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key gives null, because fastjson's getString returns null for absent keys.
        title = data.getString("title");
        content = data.getString("content");
    }
}
