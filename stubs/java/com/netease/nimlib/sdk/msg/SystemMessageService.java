// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): system notices of the account.
package com.netease.nimlib.sdk.msg;

public interface SystemMessageService {
    void resetSystemMessageUnreadCount();
}
