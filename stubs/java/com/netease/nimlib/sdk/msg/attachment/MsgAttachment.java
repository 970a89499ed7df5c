// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the attachment of a message; custom ones are carried as their toJson text.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
