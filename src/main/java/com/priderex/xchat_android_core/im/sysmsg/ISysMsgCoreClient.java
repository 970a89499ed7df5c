/*
 * Callback contract for core clients told about incoming NetEase system messages and changes in
 * the unread count; each METHOD_ constant names its callback.
 */
package com.priderex.xchat_android_core.im.sysmsg;

import com.priderex.xchat_android_library.coremanager.ICoreClient;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public interface ISysMsgCoreClient extends ICoreClient {
    String METHOD_ON_RECEIVE_SYSTEM_MSG = "onReceiveSystemMsg";
    void onReceiveSystemMsg(SystemMessage systemMessage);

    String METHOD_ON_UNREAD_COUNT_CHANGE = "onUnreadCountChange";
    void onUnreadCountChange(Integer unreadCount);
}
