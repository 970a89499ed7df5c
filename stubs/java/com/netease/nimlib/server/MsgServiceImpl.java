// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): MsgService of one client.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class MsgServiceImpl implements MsgService {
    private final NimServer server;
    private final NimSession session;

    MsgServiceImpl(NimServer server, NimSession session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        return server.sendMessage(session, msg, resend);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time) {
        return server.saveMessageToLocal(session, msg, notify, time);
    }

    @Override
    public void updateIMMessage(IMMessage msg) {
        server.updateMessage(session, msg);
    }

    @Override
    public void deleteChattingHistory(IMMessage msg) {
        server.deleteMessage(session, msg);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        server.clearHistory(session, account, sessionType);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> list = server.query(session, anchor, anchor.getTime(), 0, direction, limit, null, false, null, null);
        list.sort(Comparator.comparingLong(IMMessage::getTime));
        if (!asc) {
            Collections.reverse(list);
        }
        return NimFuture.success(list);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                                    QueryDirectionEnum direction, int limit) {
        return NimFuture.success(server.query(session, anchor, anchor.getTime(), toTime, direction, limit, null, false, null, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        return NimFuture.success(server.query(session, anchor, anchor.getTime(), 0, QueryDirectionEnum.QUERY_OLD, limit,
                type, false, null, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NimFuture.success(server.queryByUuid(session, uuids));
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return server.queryByUuid(session, uuids);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // The persist argument is ignored in this stub, whereas the SDK also saves the pulled
        // messages to the local database when persist is true.
        return NimFuture.success(server.query(session, anchor, anchor.getTime(), 0, QueryDirectionEnum.QUERY_OLD, limit,
                null, true, null, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                  QueryDirectionEnum direction, boolean persist) {
        // As in pullMessageHistory, persist is ignored here, whereas the SDK stores the pulled
        // messages locally when it is true.
        return NimFuture.success(server.query(session, anchor, anchor.getTime(), toTime, direction, limit,
                null, true, null, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts,
                                                                  IMMessage anchor, int limit) {
        return NimFuture.success(server.query(session, anchor, anchor.getTime(), 0, QueryDirectionEnum.QUERY_OLD, limit,
                null, false, keyword, fromAccounts));
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts,
                                                                     long time, int limit) {
        return NimFuture.success(server.query(session, null, time, 0, QueryDirectionEnum.QUERY_OLD, limit,
                null, false, keyword, fromAccounts));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimFuture.success(server.recents(session));
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        return server.recents(session);
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent != null) {
            server.deleteRecent(session, recent.getContactId(), recent.getSessionType());
        }
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        server.deleteRecent(session, account, sessionType);
    }

    @Override
    public int getTotalUnreadCount() {
        return server.totalUnread(session);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        server.clearUnread(session, account, sessionType);
    }

    @Override
    public void clearAllUnreadCount() {
        server.clearAllUnread(session);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        server.setChatting(session, account, sessionType);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return server.sendCustomNotification(session, notification);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        server.registerParser(parser);
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return server.checkLocalAntiSpam(content, replacement);
    }
}
