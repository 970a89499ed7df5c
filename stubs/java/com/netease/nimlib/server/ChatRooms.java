// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the chat rooms of the in-memory
// IM server (see NimServer): members and roles, the queue (a voice room keeps its mic seats there),
// history, and the notifications the room's clients get. Locked with the NimServer instance.
//
// Roles: the creator (set by NimServer.createChatRoom) may name admins; creator and admins may kick,
// blacklist and mute members of a lower role. Fixed members (creator, admins, blacklisted, muted)
// stay listed when offline; guests leave the list when they exit. A transient queue entry
// (updateQueueEx(..., true)) goes when the member who set it leaves the room.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rooms, members, queues and history live only in this process's memory under the NimServer lock,
 * and events reach clients through their NimSession objects rather than over a network connection
 * to the NetEase IM servers as in the SDK.
 */
final class ChatRooms {
    private static final class Member {
        final String account;
        MemberType role;
        String nick;
        String avatar;
        String ext;
        boolean online;
        boolean black;
        boolean muted;
        long enterTime;
        long updateTime;

        Member(String account) {
            this.account = account;
        }

        boolean fixed() {
            return role != null || black || muted;
        }

        MemberType type() {
            if (role != null) {
                return role;
            }
            return black || muted ? MemberType.LIMITED : MemberType.GUEST;
        }

        int level() {
            return role == MemberType.CREATOR ? 3 : role == MemberType.ADMIN ? 2 : 1;
        }
    }

    private static final class Room {
        final String id;
        String name;
        String creator;
        String ext;
        boolean valid = true;
        boolean mute;
        int queueLevel;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final Map<String, String> transientOwner = new HashMap<>();
        final List<ChatRoomMessageImpl> history = new ArrayList<>();
        final Map<NimSession, String> clients = new LinkedHashMap<>();

        Room(String id) {
            this.id = id;
        }
    }

    private final NimServer server;
    private final Map<String, Room> rooms = new HashMap<>();

    ChatRooms(NimServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- helpers

    private Member member(Room r, String account) {
        Member m = r.members.get(account);
        if (m == null) {
            m = new Member(account);
            m.nick = server.nickOf(account);
            m.avatar = server.avatarOf(account);
            m.updateTime = server.now();
            r.members.put(account, m);
        }
        return m;
    }

    /** The room roomId if client s is in it, else null. */
    private Room joined(NimSession s, String roomId) {
        Room r = roomId == null ? null : rooms.get(roomId);
        return r != null && r.clients.containsKey(s) ? r : null;
    }

    private int notJoinedCode(String roomId) {
        return roomId != null && rooms.containsKey(roomId) ? ResponseCode.RES_EXCEPTION : ResponseCode.RES_ENONEXIST;
    }

    private ChatRoomMember toModel(Room r, Member m) {
        ChatRoomMember c = new ChatRoomMember();
        c.setRoomId(r.id);
        c.setAccount(m.account);
        c.setMemberType(m.type());
        c.setNick(m.nick);
        c.setAvatar(m.avatar);
        c.setExtension(NimJson.toMap(m.ext));
        c.setOnline(m.online);
        c.setInBlackList(m.black);
        c.setMuted(m.muted);
        c.setEnterTime(m.enterTime);
        c.setUpdateTime(m.updateTime);
        c.setValid(true);
        return c;
    }

    private ChatRoomInfo info(Room r) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setRoomId(r.id);
        info.setName(r.name);
        info.setCreator(r.creator);
        int online = 0;
        for (Member m : r.members.values()) {
            if (m.online) {
                online++;
            }
        }
        info.setOnlineUserCount(online);
        info.setExtension(NimJson.toMap(r.ext));
        info.setValid(r.valid);
        info.setMute(r.mute);
        info.setQueueLevel(r.queueLevel);
        return info;
    }

    private static <T> List<T> listOf(T t) {
        List<T> list = new ArrayList<>(1);
        list.add(t);
        return list;
    }

    /** Sends a notification message to every client in the room. */
    private void notifyRoom(Room r, NotificationType type, String operator, List<String> targets,
                            Map<String, Object> extension, ChatRoomNotificationAttachment attachment) {
        ChatRoomNotificationAttachment att = attachment != null ? attachment : new ChatRoomNotificationAttachment();
        Member op = operator != null ? r.members.get(operator) : null;
        att.setType(type);
        att.setOperator(operator);
        att.setOperatorNick(op != null ? op.nick : server.nickOf(operator));
        List<String> nicks = new ArrayList<>();
        for (String t : targets) {
            Member tm = r.members.get(t);
            nicks.add(tm != null ? tm.nick : server.nickOf(t));
        }
        att.setTargets(targets);
        att.setTargetNicks(nicks);
        att.setExtension(NimJson.copy(extension));
        ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(r.id, MsgTypeEnum.notification);
        msg.setAttachment(att);
        msg.prepareSend(operator, op != null ? op.nick : null, server.now());
        msg.setStatus(MsgStatusEnum.success);
        if (op != null) {
            msg.setChatRoomMessageExtension(op.nick, op.avatar, op.ext);
        }
        for (Map.Entry<NimSession, String> c : r.clients.entrySet()) {
            String viewer = c.getValue();
            c.getKey().emit(NimSession.EV_ROOM_MSG, () -> listOf((ChatRoomMessage) msg.received(null, viewer)));
        }
    }

    private static void kickEvent(NimSession s, String roomId, ChatRoomKickOutReason reason, Map<String, Object> ext) {
        String json = NimJson.toJson(ext);
        s.emit(NimSession.EV_ROOM_KICK, () -> new ChatRoomKickOutEvent(roomId, reason.getValue(), NimJson.toMap(json)));
    }

    /**
     * Takes client s out of the room. When its account has no other client there, the member goes
     * offline, its transient queue entries go, and the room gets notice (unless notice is null).
     */
    private void removeClient(Room r, NimSession s, NotificationType notice, String operator, Map<String, Object> ext) {
        String account = r.clients.remove(s);
        if (account == null || r.clients.containsValue(account)) {
            return;
        }
        Member m = r.members.get(account);
        if (m != null) {
            m.online = false;
            if (!m.fixed()) {
                r.members.remove(account);
            }
        }
        Map<String, String> cleared = new LinkedHashMap<>();
        for (Iterator<Map.Entry<String, String>> it = r.transientOwner.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(account)) {
                cleared.put(e.getKey(), r.queue.remove(e.getKey()));
                it.remove();
            }
        }
        if (!cleared.isEmpty()) {
            ChatRoomQueueChangeAttachment att = new ChatRoomQueueChangeAttachment();
            att.setChatRoomQueueChangeType(ChatRoomQueueChangeType.PARTCLEAR);
            att.setContentMap(cleared);
            notifyRoom(r, NotificationType.ChatRoomQueueBatchChange, account, listOf(account), null, att);
        }
        if (notice != null) {
            notifyRoom(r, notice, operator != null ? operator : account, listOf(account), ext, null);
        }
    }

    /** Puts every client of account out of the room with reason, without a member notice. */
    private void putOut(Room r, String account, ChatRoomKickOutReason reason, Map<String, Object> ext,
                        NotificationType notice, String operator) {
        List<NimSession> out = new ArrayList<>();
        for (Map.Entry<NimSession, String> c : r.clients.entrySet()) {
            if (c.getValue().equals(account)) {
                out.add(c.getKey());
            }
        }
        for (NimSession s : out) {
            kickEvent(s, r.id, reason, ext);
            removeClient(r, s, notice, operator, ext);
        }
    }

    // ---------------------------------------------------------------- client requests

    NimFuture<EnterChatRoomResultData> enter(NimSession s, EnterChatRoomData data) {
        synchronized (server) {
            String roomId = data != null ? data.getRoomId() : null;
            Room r = roomId != null ? rooms.get(roomId) : null;
            int code = ResponseCode.RES_SUCCESS;
            if (roomId == null) {
                code = ResponseCode.RES_EPARAM;
            } else if (!s.isLoggedIn()) {
                code = ResponseCode.RES_ETIMEOUT;
            } else if (r == null) {
                code = ResponseCode.RES_ENONEXIST;
            } else if (!r.valid) {
                code = ResponseCode.RES_CHATROOM_STATUS_EXCEPTION;
            } else if (r.members.containsKey(s.account) && r.members.get(s.account).black) {
                code = ResponseCode.RES_CHATROOM_BLACKLIST;
            }
            if (code != ResponseCode.RES_SUCCESS) {
                if (roomId != null) {
                    s.enterErrorCodes.put(roomId, code);
                }
                return NimFuture.failed(code);
            }
            String account = s.account;
            List<NimSession> others = new ArrayList<>();
            for (Map.Entry<NimSession, String> c : r.clients.entrySet()) {
                if (c.getKey() != s && c.getValue().equals(account)) {
                    others.add(c.getKey());
                }
            }
            for (NimSession o : others) {
                kickEvent(o, roomId, ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN, null);
                r.clients.remove(o);
            }
            Member m = member(r, account);
            if (data.getNick() != null) {
                m.nick = data.getNick();
            }
            if (data.getAvatar() != null) {
                m.avatar = data.getAvatar();
            }
            m.ext = NimJson.toJson(data.getExtension());
            m.online = true;
            m.enterTime = server.now();
            if (!m.fixed()) {
                m.updateTime = m.enterTime;
            }
            r.clients.put(s, account);
            s.enterErrorCodes.remove(roomId);
            s.emit(NimSession.EV_ROOM_STATUS, () -> new ChatRoomStatusChangeData(StatusCode.LOGINING, roomId));
            s.emit(NimSession.EV_ROOM_STATUS, () -> new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
            notifyRoom(r, NotificationType.ChatRoomMemberIn, account, listOf(account), data.getNotifyExtension(), null);
            return NimFuture.success(new EnterChatRoomResultData(roomId, info(r), toModel(r, m), ResponseCode.RES_SUCCESS));
        }
    }

    void exit(NimSession s, String roomId) {
        synchronized (server) {
            Room r = joined(s, roomId);
            if (r != null) {
                removeClient(r, s, NotificationType.ChatRoomMemberExit, null, null);
            }
        }
    }

    void exitAll(NimSession s) {
        synchronized (server) {
            for (Room r : rooms.values()) {
                if (r.clients.containsKey(s)) {
                    removeClient(r, s, NotificationType.ChatRoomMemberExit, null, null);
                }
            }
        }
    }

    int enterErrorCode(NimSession s, String roomId) {
        Integer code = roomId == null ? null : s.enterErrorCodes.get(roomId);
        return code != null ? code : 0;
    }

    /**
     * Delivery here happens in-process: each other client in the room gets a copy of the message
     * as an event on its session, with no network round trip as in the SDK.
     */
    NimFuture<Void> send(NimSession s, ChatRoomMessage message, boolean resend) {
        synchronized (server) {
            ChatRoomMessageImpl msg = (ChatRoomMessageImpl) message;
            Room r = joined(s, msg.getSessionId());
            int code = ResponseCode.RES_SUCCESS;
            Member m = null;
            if (r == null) {
                code = notJoinedCode(msg.getSessionId());
            } else {
                m = member(r, s.account);
                if (m.muted) {
                    code = ResponseCode.RES_CHATROOM_MUTED;
                } else if (r.mute && m.level() < 2) {
                    code = ResponseCode.RES_CHATROOM_ROOM_MUTED;
                }
            }
            if (code != ResponseCode.RES_SUCCESS) {
                msg.setStatus(MsgStatusEnum.fail);
                return NimFuture.failed(code);
            }
            msg.prepareSend(s.account, m.nick, server.now());
            msg.setChatRoomMessageExtension(m.nick, m.avatar, m.ext);
            msg.setStatus(MsgStatusEnum.success);
            ChatRoomMessageImpl snap = msg.copy();
            CustomMessageConfig config = msg.getConfig();
            if (config == null || config.enableHistory) {
                r.history.add(snap);
            }
            for (Map.Entry<NimSession, String> c : r.clients.entrySet()) {
                if (c.getKey() == s) {
                    continue;
                }
                String viewer = c.getValue();
                c.getKey().emit(NimSession.EV_ROOM_MSG, () -> listOf((ChatRoomMessage) snap.received(server.parser(), viewer)));
            }
            return NimFuture.success(null);
        }
    }

    NimFuture<List<ChatRoomMessage>> history(NimSession s, String roomId, long startTime, int limit,
                                             QueryDirectionEnum direction, MsgTypeEnum[] types) {
        List<ChatRoomMessageImpl> hits = new ArrayList<>();
        synchronized (server) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (r == null) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            boolean old = direction != QueryDirectionEnum.QUERY_NEW;
            long at = startTime <= 0 && old ? Long.MAX_VALUE : startTime;
            List<MsgTypeEnum> only = types != null ? Arrays.asList(types) : null;
            for (ChatRoomMessageImpl m : r.history) {
                boolean side = old ? m.getTime() < at : m.getTime() > at;
                if (side && (only == null || only.contains(m.getMsgType()))) {
                    hits.add(m);
                }
            }
            if (old) {
                Collections.reverse(hits);
            }
            if (limit > 0 && hits.size() > limit) {
                hits = new ArrayList<>(hits.subList(0, limit));
            }
        }
        List<ChatRoomMessage> out = new ArrayList<>();
        for (ChatRoomMessageImpl m : hits) {
            out.add(m.received(server.parser(), s.account));
        }
        return NimFuture.success(out);
    }

    NimFuture<ChatRoomInfo> fetchInfo(String roomId) {
        synchronized (server) {
            Room r = roomId == null ? null : rooms.get(roomId);
            return r == null ? NimFuture.failed(ResponseCode.RES_ENONEXIST) : NimFuture.success(info(r));
        }
    }

    NimFuture<List<ChatRoomMember>> fetchMembers(String roomId, MemberQueryType type, long time, int limit) {
        synchronized (server) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (r == null) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            boolean guests = type == MemberQueryType.GUEST;
            List<Member> hits = new ArrayList<>();
            for (Member m : r.members.values()) {
                boolean match;
                if (guests) {
                    match = m.online && !m.fixed();
                } else if (type == MemberQueryType.ONLINE_NORMAL) {
                    match = m.online && m.fixed();
                } else {
                    match = m.fixed();
                }
                long t = guests ? m.enterTime : m.updateTime;
                if (match && (time <= 0 || t < time)) {
                    hits.add(m);
                }
            }
            hits.sort(Comparator.comparingLong((Member m) -> guests ? m.enterTime : m.updateTime).reversed());
            List<ChatRoomMember> out = new ArrayList<>();
            for (Member m : hits) {
                if (limit > 0 && out.size() >= limit) {
                    break;
                }
                out.add(toModel(r, m));
            }
            return NimFuture.success(out);
        }
    }

    NimFuture<List<ChatRoomMember>> fetchMembersByIds(String roomId, List<String> accounts) {
        synchronized (server) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (r == null) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            List<ChatRoomMember> out = new ArrayList<>();
            if (accounts != null) {
                for (String a : accounts) {
                    Member m = r.members.get(a);
                    if (m != null) {
                        out.add(toModel(r, m));
                    }
                }
            }
            return NimFuture.success(out);
        }
    }

    NimFuture<ChatRoomMember> markManager(NimSession s, boolean isAdd, MemberOption option) {
        synchronized (server) {
            Room r = option != null ? joined(s, option.getRoomId()) : null;
            if (r == null) {
                return NimFuture.failed(option == null ? ResponseCode.RES_EPARAM : notJoinedCode(option.getRoomId()));
            }
            if (member(r, s.account).role != MemberType.CREATOR || option.getAccount() == null
                    || option.getAccount().equals(r.creator)) {
                return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
            }
            return NimFuture.success(changeRole(r, option.getAccount(), isAdd ? MemberType.ADMIN : null,
                    s.account, option.getNotifyExtension()));
        }
    }

    private ChatRoomMember changeRole(Room r, String account, MemberType role, String operator, Map<String, Object> ext) {
        Member t = member(r, account);
        boolean wasAdmin = t.role == MemberType.ADMIN;
        t.role = role;
        t.updateTime = server.now();
        if (role == MemberType.ADMIN && !wasAdmin) {
            notifyRoom(r, NotificationType.ChatRoomManagerAdd, operator, listOf(account), ext, null);
        } else if (role != MemberType.ADMIN && wasAdmin) {
            notifyRoom(r, NotificationType.ChatRoomManagerRemove, operator, listOf(account), ext, null);
        }
        ChatRoomMember model = toModel(r, t);
        if (!t.fixed() && !t.online) {
            r.members.remove(account);
        }
        return model;
    }

    /** The target of a creator/admin action on option, or null with the failure code in code[0]. */
    private Member target(Room r, NimSession s, MemberOption option, int[] code) {
        Member op = member(r, s.account);
        Member t = r.members.get(option.getAccount());
        if (option.getAccount() == null || op.level() < 2 || (t != null && t.level() >= op.level())) {
            code[0] = option.getAccount() == null ? ResponseCode.RES_EPARAM : ResponseCode.RES_FORBIDDEN;
            return null;
        }
        return member(r, option.getAccount());
    }

    NimFuture<ChatRoomMember> markBlackList(NimSession s, boolean isAdd, MemberOption option) {
        synchronized (server) {
            Room r = option != null ? joined(s, option.getRoomId()) : null;
            if (r == null) {
                return NimFuture.failed(option == null ? ResponseCode.RES_EPARAM : notJoinedCode(option.getRoomId()));
            }
            int[] code = new int[1];
            Member t = target(r, s, option, code);
            if (t == null) {
                return NimFuture.failed(code[0]);
            }
            t.black = isAdd;
            t.updateTime = server.now();
            if (isAdd) {
                putOut(r, t.account, ChatRoomKickOutReason.BE_BLACKLISTED, option.getNotifyExtension(), null, s.account);
            }
            notifyRoom(r, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove,
                    s.account, listOf(t.account), option.getNotifyExtension(), null);
            ChatRoomMember model = toModel(r, t);
            if (!t.fixed() && !t.online) {
                r.members.remove(t.account);
            }
            return NimFuture.success(model);
        }
    }

    NimFuture<ChatRoomMember> markMutedList(NimSession s, boolean isAdd, MemberOption option) {
        synchronized (server) {
            Room r = option != null ? joined(s, option.getRoomId()) : null;
            if (r == null) {
                return NimFuture.failed(option == null ? ResponseCode.RES_EPARAM : notJoinedCode(option.getRoomId()));
            }
            int[] code = new int[1];
            Member t = target(r, s, option, code);
            if (t == null) {
                return NimFuture.failed(code[0]);
            }
            t.muted = isAdd;
            t.updateTime = server.now();
            notifyRoom(r, isAdd ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove,
                    s.account, listOf(t.account), option.getNotifyExtension(), null);
            ChatRoomMember model = toModel(r, t);
            if (!t.fixed() && !t.online) {
                r.members.remove(t.account);
            }
            return NimFuture.success(model);
        }
    }

    NimFuture<Void> kick(NimSession s, String roomId, String account, Map<String, Object> notifyExtension) {
        synchronized (server) {
            Room r = joined(s, roomId);
            if (r == null) {
                return NimFuture.failed(notJoinedCode(roomId));
            }
            Member t = account != null ? r.members.get(account) : null;
            if (t == null || !t.online) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            Member op = member(r, s.account);
            if (op.level() < 2 || t.level() >= op.level()) {
                return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
            }
            putOut(r, account, ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, notifyExtension,
                    NotificationType.ChatRoomMemberKicked, s.account);
            return NimFuture.success(null);
        }
    }

    NimFuture<Void> updateMyRole(NimSession s, String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                 Map<String, Object> notifyExtension) {
        synchronized (server) {
            Room r = joined(s, roomId);
            if (r == null) {
                return NimFuture.failed(notJoinedCode(roomId));
            }
            Member m = member(r, s.account);
            if (update != null) {
                if (update.getNick() != null) {
                    m.nick = update.getNick();
                }
                if (update.getAvatar() != null) {
                    m.avatar = update.getAvatar();
                }
                if (update.getExtension() != null) {
                    m.ext = NimJson.toJson(update.getExtension());
                }
            }
            m.updateTime = server.now();
            if (needNotify) {
                notifyRoom(r, NotificationType.ChatRoomMyRoomRoleUpdated, s.account, listOf(s.account), notifyExtension, null);
            }
            return NimFuture.success(null);
        }
    }

    // ---------------------------------------------------------------- queue

    private int queueCheck(Room r, NimSession s, String roomId) {
        if (r == null) {
            return notJoinedCode(roomId);
        }
        if (r.queueLevel == 1 && member(r, s.account).level() < 2) {
            return ResponseCode.RES_FORBIDDEN;
        }
        return ResponseCode.RES_SUCCESS;
    }

    private void notifyQueue(Room r, String operator, ChatRoomQueueChangeType type, String key, String content) {
        ChatRoomQueueChangeAttachment att = new ChatRoomQueueChangeAttachment();
        att.setChatRoomQueueChangeType(type);
        att.setKey(key);
        att.setContent(content);
        notifyRoom(r, NotificationType.ChatRoomQueueChange, operator, new ArrayList<>(), null, att);
    }

    NimFuture<Void> updateQueue(NimSession s, String roomId, String key, String value, boolean isTransient) {
        synchronized (server) {
            Room r = joined(s, roomId);
            int code = queueCheck(r, s, roomId);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            if (key == null || value == null) {
                return NimFuture.failed(ResponseCode.RES_EPARAM);
            }
            r.queue.put(key, value);
            if (isTransient) {
                r.transientOwner.put(key, s.account);
            } else {
                r.transientOwner.remove(key);
            }
            notifyQueue(r, s.account, ChatRoomQueueChangeType.OFFER, key, value);
            return NimFuture.success(null);
        }
    }

    NimFuture<List<Entry<String, String>>> fetchQueue(NimSession s, String roomId) {
        synchronized (server) {
            Room r = joined(s, roomId);
            if (r == null) {
                return NimFuture.failed(notJoinedCode(roomId));
            }
            List<Entry<String, String>> out = new ArrayList<>();
            for (Map.Entry<String, String> e : r.queue.entrySet()) {
                out.add(new Entry<>(e.getKey(), e.getValue()));
            }
            return NimFuture.success(out);
        }
    }

    NimFuture<Entry<String, String>> pollQueue(NimSession s, String roomId, String key) {
        synchronized (server) {
            Room r = joined(s, roomId);
            int code = queueCheck(r, s, roomId);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            String k = key;
            if (k == null || k.isEmpty()) {
                Iterator<String> it = r.queue.keySet().iterator();
                k = it.hasNext() ? it.next() : null;
            }
            if (k == null || !r.queue.containsKey(k)) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            String value = r.queue.remove(k);
            r.transientOwner.remove(k);
            notifyQueue(r, s.account, ChatRoomQueueChangeType.POLL, k, value);
            return NimFuture.success(new Entry<>(k, value));
        }
    }

    NimFuture<Void> dropQueue(NimSession s, String roomId) {
        synchronized (server) {
            Room r = joined(s, roomId);
            int code = queueCheck(r, s, roomId);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            r.queue.clear();
            r.transientOwner.clear();
            notifyQueue(r, s.account, ChatRoomQueueChangeType.DROP, null, null);
            return NimFuture.success(null);
        }
    }

    // ---------------------------------------------------------------- server side

    void create(String roomId, String creator, String name, Map<String, Object> extension) {
        synchronized (server) {
            Room r = rooms.computeIfAbsent(roomId, Room::new);
            r.name = name;
            r.ext = NimJson.toJson(extension);
            r.valid = true;
            if (creator != null && !creator.equals(r.creator)) {
                if (r.creator != null) {
                    changeRole(r, r.creator, null, creator, null);
                }
                r.creator = creator;
                Member m = member(r, creator);
                m.role = MemberType.CREATOR;
                m.updateTime = server.now();
            }
        }
    }

    void updateInfo(String roomId, String name, Map<String, Object> extension, boolean notify,
                    Map<String, Object> notifyExtension) {
        synchronized (server) {
            Room r = rooms.get(roomId);
            if (r == null) {
                throw new IllegalArgumentException("no chat room " + roomId);
            }
            if (name != null) {
                r.name = name;
            }
            if (extension != null) {
                r.ext = NimJson.toJson(extension);
            }
            if (notify) {
                notifyRoom(r, NotificationType.ChatRoomInfoUpdated, r.creator, new ArrayList<>(), notifyExtension, null);
            }
        }
    }

    void close(String roomId) {
        synchronized (server) {
            Room r = rooms.get(roomId);
            if (r == null) {
                return;
            }
            r.valid = false;
            notifyRoom(r, NotificationType.ChatRoomClose, r.creator, new ArrayList<>(), null, null);
            for (NimSession s : new ArrayList<>(r.clients.keySet())) {
                kickEvent(s, roomId, ChatRoomKickOutReason.CHAT_ROOM_INVALID, null);
                removeClient(r, s, null, null, null);
            }
            r.queue.clear();
            r.transientOwner.clear();
        }
    }

    void setRole(String roomId, String account, MemberType role) {
        synchronized (server) {
            Room r = rooms.get(roomId);
            if (r == null) {
                throw new IllegalArgumentException("no chat room " + roomId);
            }
            changeRole(r, account, role, r.creator, null);
        }
    }

    boolean isManager(String roomId, String account) {
        synchronized (server) {
            Room r = rooms.get(roomId);
            Member m = r == null ? null : r.members.get(account);
            return m != null && m.role == MemberType.ADMIN;
        }
    }

    void sendServerMessage(String roomId, String from, String attachJson) {
        synchronized (server) {
            Room r = rooms.get(roomId);
            if (r == null) {
                throw new IllegalArgumentException("no chat room " + roomId);
            }
            ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.custom);
            Member m = r.members.get(from);
            msg.prepareSend(from, m != null ? m.nick : server.nickOf(from), server.now());
            msg.attachStr = attachJson;
            msg.setStatus(MsgStatusEnum.success);
            if (m != null) {
                msg.setChatRoomMessageExtension(m.nick, m.avatar, m.ext);
            }
            r.history.add(msg.copy());
            for (Map.Entry<NimSession, String> c : r.clients.entrySet()) {
                String viewer = c.getValue();
                c.getKey().emit(NimSession.EV_ROOM_MSG, () -> listOf((ChatRoomMessage) msg.received(server.parser(), viewer)));
            }
        }
    }

    void addHistory(String roomId, String from, String text, long time) {
        synchronized (server) {
            ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.text);
            msg.prepareSend(from, server.nickOf(from), time);
            msg.setContent(text);
            msg.setStatus(MsgStatusEnum.success);
            msg.setChatRoomMessageExtension(server.nickOf(from), server.avatarOf(from), null);
            rooms.get(roomId).history.add(msg);
        }
    }

    void clear() {
        synchronized (server) {
            rooms.clear();
        }
    }
}
