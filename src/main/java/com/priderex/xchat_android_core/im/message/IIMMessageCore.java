/*
 * Declares the message operations the app's IM layer offers on top of the NetEase IM SDK. These
 * cover querying and pulling message history, searching, deleting and clearing history, tracking
 * the open chat, and muting notifications per contact or team. Most queries return SDK
 * InvocationFuture results. The block variant and the unread count return values directly.
 */
package com.priderex.xchat_android_core.im.message;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import java.util.List;

/**
 * 消息体系接口
 */
public interface IIMMessageCore {

    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long limit, QueryDirectionEnum direction, int loadMessageCount);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int loadMessageCount, boolean b);

    int queryUnreadMsg();

    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean b);

    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage message, long startLimit, int size, QueryDirectionEnum direction, boolean b);

    /**
     * Returns void, so results must reach callers by some way other than the return value.
     */
    void searchAllMessageHistory(String keyword, List<String> fromAccounts, long afterTime, int limit);

    void searchMessageHistory(String sessionId, List<String> fromAccounts, IMMessage anchor, int limit);

    void deleteChattingHistory(IMMessage message);

    void deleteRecentContact(String account);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuidList);

    /**
     * Returns the list directly, unlike queryMessageListByUuid, which returns a future.
     */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    void setChattingAccount(String toIMAccount, SessionTypeEnum sessionType);

    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgType, IMMessage anchor, int limit);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void setMessageNoti(String account, boolean close);

    void setTeamMessageNoti(String sessionId, boolean close);

    void updateMessageNotiConfig(StatusBarNotificationConfig config);
}
