// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the common view of a message (IMMessage extends it).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface NIMMessage extends Serializable {
    String getUuid();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);
}
