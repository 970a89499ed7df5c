// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): attachment of a chat room notification: who did it, to whom, and the notify extension.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private String operator;
    private String operatorNick;
    private ArrayList<String> targets = new ArrayList<>();
    private ArrayList<String> targetNicks = new ArrayList<>();
    private Map<String, Object> extension;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public void setOperatorNick(String operatorNick) {
        this.operatorNick = operatorNick;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = new ArrayList<>(targets);
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }

    public void setTargetNicks(List<String> targetNicks) {
        this.targetNicks = new ArrayList<>(targetNicks);
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        super.save(json);
        json.put("operator", operator);
        json.put("opeNick", operatorNick);
        json.put("target", new JSONArray(targets));
        json.put("tarNick", new JSONArray(targetNicks));
        if (extension != null) {
            json.put("ext", new JSONObject(extension));
        }
    }
}
