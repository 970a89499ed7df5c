// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): ChatRoomService of one client (the rooms live in ChatRooms).
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

final class ChatRoomServiceImpl implements ChatRoomService {
    private final NimServer server;
    private final NimSession session;

    ChatRoomServiceImpl(NimServer server, NimSession session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return server.rooms.enter(session, data);
    }

    /** The room answers at once, so there is nothing to retry. */
    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // The retryCount argument is ignored here, whereas the SDK's enterChatRoomEx retries a
        // failed enter up to that many times.
        return server.rooms.enter(session, data);
    }

    @Override
    public void exitChatRoom(String roomId) {
        server.rooms.exit(session, roomId);
    }

    @Override
    public int getEnterErrorCode(String roomId) {
        return server.rooms.enterErrorCode(session, roomId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        return server.rooms.send(session, msg, resend);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit,
                                                                        QueryDirectionEnum direction) {
        return server.rooms.history(session, roomId, startTime, limit, direction, null);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction,
                                                                            MsgTypeEnum[] typeEnums) {
        return server.rooms.history(session, roomId, startTime, limit, direction, typeEnums);
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return server.rooms.fetchInfo(roomId);
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType memberQueryType,
                                                                   long time, int limit) {
        return server.rooms.fetchMembers(roomId, memberQueryType, time, limit);
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return server.rooms.fetchMembersByIds(roomId, accounts);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption memberOption) {
        return server.rooms.markManager(session, isAdd, memberOption);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption memberOption) {
        return server.rooms.markBlackList(session, isAdd, memberOption);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption memberOption) {
        return server.rooms.markMutedList(session, isAdd, memberOption);
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return server.rooms.kick(session, roomId, account, notifyExtension);
    }

    @Override
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate chatRoomMemberUpdate,
                                                   boolean needNotify, Map<String, Object> notifyExtension) {
        return server.rooms.updateMyRole(session, roomId, chatRoomMemberUpdate, needNotify, notifyExtension);
    }

    @Override
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return server.rooms.updateQueue(session, roomId, key, value, false);
    }

    @Override
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return server.rooms.updateQueue(session, roomId, key, value, isTransient);
    }

    @Override
    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return server.rooms.fetchQueue(session, roomId);
    }

    @Override
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return server.rooms.pollQueue(session, roomId, key);
    }

    @Override
    public InvocationFuture<Void> dropQueue(String roomId) {
        return server.rooms.dropQueue(session, roomId);
    }
}
