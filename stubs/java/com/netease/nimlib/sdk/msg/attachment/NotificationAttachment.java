// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): base of the attachments of notification messages.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type = NotificationType.undefined;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    protected void save(JSONObject json) throws JSONException {
        json.put("id", type.getValue());
    }

    /**
     * The send flag is ignored in this stub, so the same JSON is built for sending and for
     * storing, where the SDK uses the flag to tell the two apart.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            save(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
