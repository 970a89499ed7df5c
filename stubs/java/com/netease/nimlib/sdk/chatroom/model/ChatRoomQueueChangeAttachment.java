// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): notification of a queue change (the room's mic seats live in the queue): the key and value
// offered or polled, or, for PARTCLEAR, the entries removed when their member left.
package com.netease.nimlib.sdk.chatroom.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private ChatRoomQueueChangeType chatRoomQueueChangeType = ChatRoomQueueChangeType.undefined;
    private String key;
    private String content;
    private Map<String, String> contentMap;

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return chatRoomQueueChangeType;
    }

    public void setChatRoomQueueChangeType(ChatRoomQueueChangeType type) {
        this.chatRoomQueueChangeType = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }

    public void setContentMap(Map<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        super.save(json);
        json.put("event", chatRoomQueueChangeType.name());
        json.put("key", key);
        json.put("content", content);
        if (contentMap != null) {
            json.put("kvObject", new JSONObject(contentMap));
        }
    }
}
