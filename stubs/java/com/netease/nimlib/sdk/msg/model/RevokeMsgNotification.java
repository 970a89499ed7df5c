// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): notice that a message was revoked.
package com.netease.nimlib.sdk.msg.model;

public interface RevokeMsgNotification {
    IMMessage getMessage();

    String getRevokeAccount();

    String getAttach();
}
