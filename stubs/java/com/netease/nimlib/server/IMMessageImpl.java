// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the message object of P2P and team conversations. A sent custom
// attachment travels as its toJson(true) text; each receiver gets it back through the registered
// MsgAttachmentParser.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements IMMessage, Cloneable {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String fromNick;
    private MsgTypeEnum msgType;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private String content;
    private long time;
    private MsgAttachment attachment;
    /** The attachment as text on the wire (set when sent, or by the server for its own messages). */
    String attachStr;
    private CustomMessageConfig config;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private String pushContent;
    private boolean remoteRead;

    public static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        IMMessageImpl msg = new IMMessageImpl();
        msg.init(sessionId, sessionType, msgType);
        return msg;
    }

    protected void init(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = NimServer.get().defaultSession().getAccount();
        this.time = System.currentTimeMillis();
    }

    /** A copy with its own maps; the attachment object is shared. */
    public IMMessageImpl copy() {
        try {
            IMMessageImpl c = (IMMessageImpl) super.clone();
            c.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
            c.localExtension = localExtension == null ? null : new HashMap<>(localExtension);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fixes what goes on the wire when the message is sent. */
    void prepareSend(String from, String nick, long at) {
        fromAccount = from;
        fromNick = nick;
        time = at;
        direct = MsgDirectionEnum.Out;
        if (attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            if (file.getUrl() == null && file.getPath() != null) {
                file.setUrl("file://" + file.getPath());
            }
        }
        if (attachment != null && msgType == MsgTypeEnum.custom) {
            attachStr = attachment.toJson(true);
        }
    }

    /** The message as a receiver (or a later history query) gets it. */
    IMMessageImpl received(MsgAttachmentParser parser, String viewer) {
        IMMessageImpl c = copy();
        c.remoteExtension = NimJson.copy(remoteExtension);
        c.localExtension = null;
        c.direct = viewer != null && viewer.equals(fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        c.status = msgType == MsgTypeEnum.audio && c.direct == MsgDirectionEnum.In
                ? MsgStatusEnum.unread : MsgStatusEnum.success;
        if (msgType == MsgTypeEnum.custom && attachStr != null) {
            c.attachment = parser != null ? parser.parse(attachStr) : attachment;
        }
        return c;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachStr = null;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public boolean isRemoteRead() {
        return remoteRead;
    }

    void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uuid=" + uuid + ", session=" + sessionType + ":" + sessionId
                + ", from=" + fromAccount + ", type=" + msgType + ", content=" + content + ", time=" + time + "}";
    }
}
