/*
 * Serializable record of one chat-hall message fetched from history, with plain getters and
 * setters. msgType decides how attach is read, either as plain text or as custom-message JSON. The
 * record keeps both a server uuid and a client message id, and two time values.
 */
package com.priderex.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;

/**
 * 服务端保存的公聊大厅历史消息 (api/web/public/chatroom/getMsg)。
 * msgType 为 "TEXT" 时 attach 是文本, 为 "CUSTOM" 时 attach 是自定义消息的 json。
 */
public class PublicChatHallMessage implements Serializable {
    /**
     * Message id as a string; msgidClient below is a separate client-side id.
     */
    private String uuid;
    private String msgidClient;
    /**
     * A long here, while the mention payloads hold roomId as a string, so compare across them with
     * care.
     */
    private long roomId;
    private String fromAccount;
    /**
     * Sender extension kept as an opaque string; this class does not parse it.
     */
    private String fromExt;
    /**
     * Compared as a string value, such as "TEXT" or "CUSTOM"; no enum guards it.
     */
    private String msgType;
    /**
     * Either text or JSON depending on msgType, so it must be read only after checking msgType.
     */
    private String attach;
    /**
     * Two separate long times are kept, this and time below; no unit is defined here.
     */
    private long msgTimestamp;
    private long time;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromExt() {
        return fromExt;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
