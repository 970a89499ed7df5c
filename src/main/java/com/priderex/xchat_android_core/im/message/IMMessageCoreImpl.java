/*
 * Thin implementation of the message core that forwards each call to the NIM SDK. Every method
 * looks up MsgService, or FriendService for per-account notification settings, at call time, so it
 * keeps no state of its own. Query and pull methods return the SDK's InvocationFuture unchanged
 * for callers to attach their own callbacks. Search and notification-setting calls attach a
 * callback here and return void.
 */
package com.priderex.xchat_android_core.im.message;

import com.priderex.xchat_android_library.coremanager.BaseCoreManager;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

/**
 * <p> 消息体系接口 </p>
 *
 */
public class IMMessageCoreImpl extends BaseCoreManager implements IIMMessageCore {


    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long limit, QueryDirectionEnum direction, int loadMessageCount) {
        // Arguments are passed straight through in the order received.
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, limit, direction, loadMessageCount);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int loadMessageCount, boolean b) {
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, loadMessageCount, b);
    }

    @Override
    public int queryUnreadMsg() {
        // Synchronous call that returns the SDK's total unread count across all sessions.
        MsgService msgService = NIMClient.getService(MsgService.class);
        return msgService.getTotalUnreadCount();
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean b) {
        return NIMClient.getService(MsgService.class)
                .pullMessageHistory(anchor, limit, b);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage message, long startLimit, int size, QueryDirectionEnum direction, boolean b) {
        return NIMClient.getService(MsgService.class)
                .pullMessageHistoryEx(message, startLimit, size, direction, b);
    }

    @Override
    public void searchAllMessageHistory(String keyword, List<String> fromAccounts, long afterTime, int limit) {
        // Returns void, so this method gives the caller no search results; the keyword search is
        // handed to the SDK with its own callback.
        NIMClient.getService(MsgService.class)
                .searchAllMessageHistory(keyword, fromAccounts, afterTime, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                    }
                });
    }

    @Override
    public void searchMessageHistory(String sessionId, List<String> fromAccounts, IMMessage anchor, int limit) {
        NIMClient.getService(MsgService.class)
                .searchMessageHistory(sessionId, fromAccounts, anchor, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                    }
                });

    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    @Override
    public void deleteRecentContact(String account) {
        // Removes the recent-contact entry for the account as a P2P session only; a team session
        // with the same id is not touched.
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuidList) {
        return NIMClient.getService(MsgService.class)
                .queryMessageListByUuid(uuidList);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        // Blocking variant that returns the list directly on the calling thread, unlike
        // queryMessageListByUuid, which returns a future.
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
    }

    @Override
    public void setChattingAccount(String toIMAccount, SessionTypeEnum sessionType) {
        // Passes the open session's account and type straight to the SDK.
        NIMClient.getService(MsgService.class).setChattingAccount(toIMAccount, sessionType);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgType, IMMessage anchor, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(msgType, anchor, limit);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearChattingHistory(account, sessionType);
    }

    @Override
    public void setMessageNoti(String account, boolean close) {
        // close is forwarded unchanged as setMessageNotify's second argument, with no inversion.
        NIMClient.getService(FriendService.class)
                .setMessageNotify(account, close)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    @Override
    public void setTeamMessageNoti(String sessionId, boolean close) {
    }



    /**
     * 通知栏消息配置
     */
    @Override
    public void updateMessageNotiConfig(StatusBarNotificationConfig config) {
        // A static NIMClient call rather than a service lookup; it hands the status-bar
        // notification config to the SDK.
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}
