// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the attachment of a robot message (nothing in this process sends one).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;
    private final boolean robotSend;
    private final String response;

    public RobotAttachment(String fromRobotAccount, boolean robotSend, String response) {
        this.fromRobotAccount = fromRobotAccount;
        this.robotSend = robotSend;
        this.response = response;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    public boolean isRobotSend() {
        return robotSend;
    }

    public String getResponse() {
        return response;
    }

    /**
     * The send flag is ignored here, so sending and storing give the same JSON; in the SDK the
     * flag tells those two uses apart.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("robotAccid", fromRobotAccount);
            json.put("robotSend", robotSend);
            json.put("response", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
