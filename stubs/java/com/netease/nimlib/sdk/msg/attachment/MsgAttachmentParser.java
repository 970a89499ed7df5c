// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): turns the text of a custom attachment back into an attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
