// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the in-memory IM "server" shared
// by the whole process, and its clients.
//
// State: per-account message stores, recent contacts and unread counts, friends, blacklists and
// notify switches; user cards; teams; chat rooms (members, queue, history, see ChatRooms). Every
// client (NimSession) logged in as an account gets what is sent to that account, on the main looper.
//
// Clients: the app's client is defaultSession(); NIMClient.getService(..), NIMSDK and
// NIMChatRoomSDK use it. A test logs a second account in through a second client:
//
//     NimSession bob = NimServer.get().openSession();
//     bob.getService(AuthService.class).login(new LoginInfo("2002", "any-token"));
//     bob.getService(MsgServiceObserve.class).observeReceiveMessage(msgs -> ..., true);
//     bob.getService(MsgService.class).sendMessage(
//             MessageBuilder.createTextMessage("1001", SessionTypeEnum.P2P, "hi"), false);
//     bob.getChatRoomService().enterChatRoomEx(new EnterChatRoomData("123"), 1);
//     shadowOf(Looper.getMainLooper()).idle();   // callbacks and observers run on the main looper
//
// Login takes any non-empty account and token (the app's backend has already checked them).
//
// Server side (what the app's backend does through the IM server API; the backend stand-in and
// tests call these): createChatRoom / updateChatRoomInfo / closeChatRoom / setChatRoomManager /
// isChatRoomManager / sendChatRoomCustomMessage / addChatRoomHistory, sendCustomMessage,
// sendCustomNotification, broadcast, kickOut, updateUserInfo, addFriend / deleteFriend,
// createTeam / addTeamMembers / removeTeamMember / dismissTeam, setAntiSpamWords, and reset()
// between tests.
package com.netease.nimlib.server;

import android.content.Context;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimServer {
    private static final NimServer INSTANCE = new NimServer();

    public static NimServer get() {
        return INSTANCE;
    }

    private static final class AccountData {
        final List<IMMessageImpl> messages = new ArrayList<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Set<String> noNotify = new HashSet<>();
        final List<CustomNotification> pendingNotifications = new ArrayList<>();
        int systemUnread;
    }

    private static final class UserRec {
        String name;
        String avatar;
        GenderEnum gender = GenderEnum.UNKNOWN;
    }

    private static final class TeamRec {
        final String id;
        String name;
        TeamTypeEnum type = TeamTypeEnum.Advanced;
        final Map<String, TeamMemberType> members = new LinkedHashMap<>();
        final Map<String, Long> joinTimes = new HashMap<>();

        TeamRec(String id) {
            this.id = id;
        }
    }

    private Context context;
    private SDKOptions options = SDKOptions.DEFAULT;
    private LoginInfo autoLogin;
    private NimSession defaultSession;
    private final List<NimSession> sessions = new CopyOnWriteArrayList<>();
    private volatile MsgAttachmentParser parser;
    private final Map<String, AccountData> accounts = new HashMap<>();
    private final Map<String, UserRec> users = new HashMap<>();
    private final Map<String, TeamRec> teams = new LinkedHashMap<>();
    private final Map<String, Integer> antiSpamWords = new LinkedHashMap<>();
    final ChatRooms rooms = new ChatRooms(this);
    private long lastTime;
    private long broadcastId;

    private NimServer() {
    }

    // ---------------------------------------------------------------- clients

    /** The app's client (the one NIMClient hands out). */
    public synchronized NimSession defaultSession() {
        if (defaultSession == null) {
            defaultSession = new NimSession(this);
            sessions.add(defaultSession);
        }
        return defaultSession;
    }

    /** A further client in this process, e.g. a second account in a test. */
    public synchronized NimSession openSession() {
        NimSession session = new NimSession(this);
        sessions.add(session);
        return session;
    }

    /** Logs a client opened with openSession out and forgets it. */
    public synchronized void closeSession(NimSession session) {
        logout(session);
        if (session != defaultSession) {
            sessions.remove(session);
            session.clearObservers();
        }
    }

    public synchronized void configure(Context context, LoginInfo info, SDKOptions options) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.options = options;
        this.autoLogin = info;
    }

    /** Logs the app's client in with the login given to NIMClient.init/config, if any. */
    public void startDefaultSession() {
        LoginInfo info;
        synchronized (this) {
            info = autoLogin;
        }
        if (info != null && info.valid()) {
            login(defaultSession(), info);
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    MsgAttachmentParser parser() {
        return parser;
    }

    void registerParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /** Server time: strictly increasing, so times order messages and page member lists. */
    synchronized long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    List<NimSession> online(String account) {
        List<NimSession> list = new ArrayList<>();
        if (account == null) {
            return list;
        }
        for (NimSession s : sessions) {
            if (s.isLoggedIn() && account.equals(s.account)) {
                list.add(s);
            }
        }
        return list;
    }

    private AccountData data(String account) {
        return accounts.computeIfAbsent(account, a -> new AccountData());
    }

    synchronized String nickOf(String account) {
        UserRec u = users.get(account);
        return u != null ? u.name : null;
    }

    synchronized String avatarOf(String account) {
        UserRec u = users.get(account);
        return u != null ? u.avatar : null;
    }

    // ---------------------------------------------------------------- auth

    synchronized NimFuture<LoginInfo> login(NimSession s, LoginInfo info) {
        if (info == null || !info.valid()) {
            return NimFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        if (s.account != null && !s.account.equals(info.getAccount())) {
            logout(s);
        }
        s.account = info.getAccount();
        AccountData d = data(s.account);
        users.computeIfAbsent(s.account, a -> new UserRec());
        s.setStatus(StatusCode.LOGINING);
        s.setStatus(StatusCode.SYNCING);
        // The three statuses are set one after another inside this call, with no network round
        // trip or data sync between them as in the SDK, so the returned future has already
        // succeeded.
        s.setStatus(StatusCode.LOGINED);
        for (CustomNotification n : d.pendingNotifications) {
            s.emit(NimSession.EV_CUSTOM, () -> n);
        }
        d.pendingNotifications.clear();
        return NimFuture.success(info);
    }

    synchronized void logout(NimSession s) {
        rooms.exitAll(s);
        s.account = null;
        s.status = StatusCode.UNLOGIN;
        s.chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        s.chattingType = SessionTypeEnum.None;
    }

    // ---------------------------------------------------------------- P2P and team messages

    synchronized NimFuture<Void> sendMessage(NimSession s, IMMessage message, boolean resend) {
        IMMessageImpl msg = (IMMessageImpl) message;
        if (!s.isLoggedIn()) {
            msg.setStatus(MsgStatusEnum.fail);
            return NimFuture.failed(ResponseCode.RES_ETIMEOUT);
        }
        String me = s.account;
        msg.prepareSend(me, nickOf(me), now());
        List<String> targets = new ArrayList<>();
        int code = ResponseCode.RES_SUCCESS;
        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            String to = msg.getSessionId();
            if (to == null || to.isEmpty()) {
                code = ResponseCode.RES_EPARAM;
            } else if (data(to).blacklist.contains(me)) {
                code = ResponseCode.RES_IN_BLACK_LIST;
            } else {
                targets.add(to);
            }
        } else if (msg.getSessionType() == SessionTypeEnum.Team) {
            TeamRec team = teams.get(msg.getSessionId());
            if (team == null) {
                code = ResponseCode.RES_TEAM_ENONEXIST;
            } else if (!team.members.containsKey(me)) {
                code = ResponseCode.RES_TEAM_ENOTEXIST_MEMBER;
            } else {
                for (String member : team.members.keySet()) {
                    if (!member.equals(me)) {
                        targets.add(member);
                    }
                }
            }
        } else {
            code = ResponseCode.RES_EPARAM;
        }
        msg.setStatus(code == ResponseCode.RES_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail);
        AccountData mine = data(me);
        IMMessageImpl stored = msg.copy();
        store(mine, stored);
        emitRecent(me, touchRecent(mine, stored, stored.getSessionId(), false));
        IMMessageImpl statusSnap = msg.copy();
        for (NimSession o : online(me)) {
            o.emit(NimSession.EV_MSG_STATUS, () -> o == s ? msg : statusSnap.copy());
        }
        for (String to : targets) {
            deliver(to, msg);
        }
        return code == ResponseCode.RES_SUCCESS ? NimFuture.success(null) : NimFuture.failed(code);
    }

    /** Stores msg as received by account to and hands it to that account's clients. */
    private void deliver(String to, IMMessageImpl msg) {
        IMMessageImpl in = msg.received(parser, to);
        if (in.getSessionType() == SessionTypeEnum.P2P) {
            in.setSessionId(msg.getFromAccount());
        }
        AccountData d = data(to);
        store(d, in);
        CustomMessageConfig config = in.getConfig();
        boolean count = (config == null || config.enableUnreadCount) && !chatting(to, in.getSessionId(), in.getSessionType());
        emitRecent(to, touchRecent(d, in, in.getSessionId(), count));
        IMMessageImpl snap = in.copy();
        for (NimSession o : online(to)) {
            o.emit(NimSession.EV_RECEIVE, () -> listOf(snap.copy()));
        }
        notifyStatusBar(to, snap);
    }

    /**
     * The app's client shows a notice for a received message when notifications are on, no
     * conversation is open (chatting account NONE) and the sender is not muted.
     */
    private void notifyStatusBar(String to, IMMessageImpl in) {
        NimSession app = defaultSession;
        if (app == null || !app.isLoggedIn() || !to.equals(app.account) || !app.isNotificationOn()
                || app.chattingAccount != null || context == null) {
            return;
        }
        StatusBarNotificationConfig config = app.getNotificationConfig() != null
                ? app.getNotificationConfig() : options.statusBarNotificationConfig;
        CustomMessageConfig msgConfig = in.getConfig();
        if (config == null || config.notificationEntrance == null
                || (msgConfig != null && !msgConfig.enablePush)
                || data(to).noNotify.contains(in.getSessionId())) {
            return;
        }
        String nick = nickOf(in.getFromAccount());
        String title = nick != null ? nick : in.getFromAccount();
        Context ctx = context;
        IMMessageImpl shown = in.copy();
        NimMain.post(() -> StatusBarNotifier.show(ctx, config, shown, title));
    }

    private static List<IMMessage> listOf(IMMessage m) {
        List<IMMessage> list = new ArrayList<>(1);
        list.add(m);
        return list;
    }

    private boolean chatting(String account, String sessionId, SessionTypeEnum type) {
        for (NimSession o : online(account)) {
            if (sessionId.equals(o.chattingAccount) && type == o.chattingType) {
                return true;
            }
        }
        return false;
    }

    private static void store(AccountData d, IMMessageImpl m) {
        for (Iterator<IMMessageImpl> it = d.messages.iterator(); it.hasNext(); ) {
            if (it.next().getUuid().equals(m.getUuid())) {
                it.remove();
            }
        }
        int i = d.messages.size();
        while (i > 0 && d.messages.get(i - 1).getTime() > m.getTime()) {
            i--;
        }
        d.messages.add(i, m);
    }

    private static String recentKey(String contactId, SessionTypeEnum type) {
        return type.getValue() + "/" + contactId;
    }

    private RecentContactImpl touchRecent(AccountData d, IMMessageImpl m, String contactId, boolean countUnread) {
        String key = recentKey(contactId, m.getSessionType());
        RecentContactImpl rc = d.recents.get(key);
        if (rc == null) {
            rc = new RecentContactImpl(contactId, m.getSessionType());
            d.recents.put(key, rc);
        }
        if (m.getTime() >= rc.getTime()) {
            rc.update(m);
        }
        if (countUnread) {
            rc.addUnread();
        }
        return rc;
    }

    private void emitRecent(String account, RecentContactImpl rc) {
        RecentContactImpl snap = rc.copy();
        for (NimSession o : online(account)) {
            o.emit(NimSession.EV_RECENT, () -> {
                List<RecentContact> list = new ArrayList<>(1);
                list.add(snap.copy());
                return list;
            });
        }
    }

    synchronized NimFuture<Void> saveMessageToLocal(NimSession s, IMMessage message, boolean notify, long time) {
        if (s.account == null) {
            return NimFuture.failed(ResponseCode.RES_ETIMEOUT);
        }
        IMMessageImpl msg = (IMMessageImpl) message;
        msg.setTime(time);
        if (msg.getFromAccount() == null) {
            msg.setFromAccount(s.account);
        }
        if (msg.getStatus() == MsgStatusEnum.sending) {
            msg.setStatus(MsgStatusEnum.success);
        }
        AccountData d = data(s.account);
        IMMessageImpl stored = msg.copy();
        store(d, stored);
        boolean count = notify && msg.getDirect() == MsgDirectionEnum.In
                && !chatting(s.account, msg.getSessionId(), msg.getSessionType());
        emitRecent(s.account, touchRecent(d, stored, stored.getSessionId(), count));
        if (notify) {
            IMMessageImpl snap = stored.copy();
            for (NimSession o : online(s.account)) {
                o.emit(NimSession.EV_RECEIVE, () -> listOf(snap.copy()));
            }
        }
        return NimFuture.success(null);
    }

    synchronized void updateMessage(NimSession s, IMMessage message) {
        if (s.account == null || message == null) {
            return;
        }
        AccountData d = data(s.account);
        for (IMMessageImpl m : d.messages) {
            if (m.getUuid().equals(message.getUuid())) {
                m.setStatus(message.getStatus());
                Map<String, Object> local = message.getLocalExtension();
                m.setLocalExtension(local == null ? null : new HashMap<>(local));
                RecentContactImpl rc = d.recents.get(recentKey(m.getSessionId(), m.getSessionType()));
                if (rc != null && m.getUuid().equals(rc.getRecentMessageId())) {
                    rc.setMsgStatus(m.getStatus());
                }
            }
        }
    }

    synchronized void deleteMessage(NimSession s, IMMessage message) {
        if (s.account == null || message == null) {
            return;
        }
        data(s.account).messages.removeIf(m -> m.getUuid().equals(message.getUuid()));
    }

    synchronized void clearHistory(NimSession s, String sessionId, SessionTypeEnum type) {
        if (s.account == null) {
            return;
        }
        data(s.account).messages.removeIf(m -> m.getSessionType() == type && m.getSessionId().equals(sessionId));
    }

    /**
     * The messages of the anchor's conversation (all conversations when anchor is null) on one side
     * of the anchor, bounded by toTime (0: none), nearest first, at most limit (0: all).
     */
    synchronized List<IMMessage> query(NimSession s, IMMessage anchor, long anchorTime, long toTime,
                                       QueryDirectionEnum direction, int limit, MsgTypeEnum type,
                                       boolean historyOnly, String keyword, List<String> fromAccounts) {
        List<IMMessage> out = new ArrayList<>();
        if (s.account == null) {
            return out;
        }
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        long at = anchorTime <= 0 && old ? Long.MAX_VALUE : anchorTime;
        String anchorUuid = anchor != null ? anchor.getUuid() : null;
        List<IMMessageImpl> hits = new ArrayList<>();
        for (IMMessageImpl m : data(s.account).messages) {
            if (anchor != null && (m.getSessionType() != anchor.getSessionType()
                    || !m.getSessionId().equals(anchor.getSessionId()))) {
                continue;
            }
            if (m.getUuid().equals(anchorUuid)) {
                continue;
            }
            long t = m.getTime();
            boolean side = old ? t <= at && (toTime <= 0 || t >= toTime) : t >= at && (toTime <= 0 || t <= toTime);
            if (!side) {
                continue;
            }
            if (type != null && m.getMsgType() != type) {
                continue;
            }
            if (historyOnly && m.getConfig() != null && !m.getConfig().enableHistory) {
                continue;
            }
            if (keyword != null && (m.getContent() == null || !m.getContent().contains(keyword))) {
                continue;
            }
            if (fromAccounts != null && !fromAccounts.isEmpty() && !fromAccounts.contains(m.getFromAccount())) {
                continue;
            }
            hits.add(m);
        }
        if (old) {
            Collections.reverse(hits);
        }
        for (IMMessageImpl m : hits) {
            if (limit > 0 && out.size() >= limit) {
                break;
            }
            out.add(m.copy());
        }
        return out;
    }

    synchronized List<IMMessage> queryByUuid(NimSession s, List<String> uuids) {
        List<IMMessage> out = new ArrayList<>();
        if (s.account == null || uuids == null) {
            return out;
        }
        for (IMMessageImpl m : data(s.account).messages) {
            if (uuids.contains(m.getUuid())) {
                out.add(m.copy());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- recent contacts and unread

    synchronized List<RecentContact> recents(NimSession s) {
        List<RecentContact> out = new ArrayList<>();
        if (s.account == null) {
            return out;
        }
        for (RecentContactImpl rc : data(s.account).recents.values()) {
            out.add(rc.copy());
        }
        out.sort(Comparator.comparingLong(RecentContact::getTime).reversed());
        return out;
    }

    synchronized void deleteRecent(NimSession s, String contactId, SessionTypeEnum type) {
        if (s.account == null || contactId == null || type == null) {
            return;
        }
        RecentContactImpl rc = data(s.account).recents.remove(recentKey(contactId, type));
        if (rc != null) {
            for (NimSession o : online(s.account)) {
                o.emit(NimSession.EV_RECENT_DELETED, rc::copy);
            }
        }
    }

    synchronized int totalUnread(NimSession s) {
        int total = 0;
        if (s.account != null) {
            for (RecentContactImpl rc : data(s.account).recents.values()) {
                total += rc.getUnreadCount();
            }
        }
        return total;
    }

    synchronized void clearUnread(NimSession s, String contactId, SessionTypeEnum type) {
        if (s.account == null || contactId == null || type == null) {
            return;
        }
        RecentContactImpl rc = data(s.account).recents.get(recentKey(contactId, type));
        if (rc != null && rc.getUnreadCount() > 0) {
            rc.clearUnread();
            emitRecent(s.account, rc);
        }
    }

    synchronized void clearAllUnread(NimSession s) {
        if (s.account == null) {
            return;
        }
        List<RecentContact> changed = new ArrayList<>();
        for (RecentContactImpl rc : data(s.account).recents.values()) {
            if (rc.getUnreadCount() > 0) {
                rc.clearUnread();
                changed.add(rc.copy());
            }
        }
        if (!changed.isEmpty()) {
            for (NimSession o : online(s.account)) {
                o.emit(NimSession.EV_RECENT, () -> {
                    List<RecentContact> list = new ArrayList<>();
                    for (RecentContact rc : changed) {
                        list.add(((RecentContactImpl) rc).copy());
                    }
                    return list;
                });
            }
        }
    }

    void setChatting(NimSession s, String account, SessionTypeEnum type) {
        s.chattingAccount = account;
        s.chattingType = type != null ? type : SessionTypeEnum.None;
        if (account != null && !MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(account) && type != null
                && type != SessionTypeEnum.None && type != SessionTypeEnum.ChatRoom) {
            clearUnread(s, account, type);
        }
    }

    synchronized void resetSystemUnread(NimSession s) {
        if (s.account != null) {
            data(s.account).systemUnread = 0;
        }
    }

    // ---------------------------------------------------------------- custom notifications

    synchronized NimFuture<Void> sendCustomNotification(NimSession s, CustomNotification n) {
        if (!s.isLoggedIn()) {
            return NimFuture.failed(ResponseCode.RES_ETIMEOUT);
        }
        return deliverNotification(s.account, n);
    }

    private NimFuture<Void> deliverNotification(String from, CustomNotification n) {
        List<String> targets = new ArrayList<>();
        if (n.getSessionType() == SessionTypeEnum.Team) {
            TeamRec team = teams.get(n.getSessionId());
            if (team == null) {
                return NimFuture.failed(ResponseCode.RES_TEAM_ENONEXIST);
            }
            for (String m : team.members.keySet()) {
                if (!m.equals(from)) {
                    targets.add(m);
                }
            }
        } else if (n.getSessionId() != null && !n.getSessionId().isEmpty()) {
            targets.add(n.getSessionId());
        } else {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        long time = now();
        for (String to : targets) {
            CustomNotification in = new CustomNotification();
            in.setSessionId(n.getSessionType() == SessionTypeEnum.Team ? n.getSessionId() : from);
            in.setSessionType(n.getSessionType() != null ? n.getSessionType() : SessionTypeEnum.P2P);
            in.setFromAccount(from);
            in.setTime(time);
            in.setContent(n.getContent());
            in.setApnsText(n.getApnsText());
            in.setPushPayload(NimJson.copy(n.getPushPayload()));
            in.setSendToOnlineUserOnly(n.isSendToOnlineUserOnly());
            in.setConfig(n.getConfig());
            List<NimSession> clients = online(to);
            if (clients.isEmpty() && !n.isSendToOnlineUserOnly()) {
                data(to).pendingNotifications.add(in);
            }
            for (NimSession o : clients) {
                o.emit(NimSession.EV_CUSTOM, () -> in);
            }
        }
        return NimFuture.success(null);
    }

    // ---------------------------------------------------------------- anti-spam

    synchronized LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        if (content == null) {
            return new LocalAntiSpamResult(0, null);
        }
        int worst = 0;
        String replaced = content;
        for (Map.Entry<String, Integer> e : antiSpamWords.entrySet()) {
            if (!content.contains(e.getKey())) {
                continue;
            }
            int op = e.getValue();
            if (op == 1) {
                replaced = replaced.replace(e.getKey(), replacement != null ? replacement : "");
            }
            worst = Math.max(worst, op);
        }
        return new LocalAntiSpamResult(worst, worst == 1 ? replaced : content);
    }

    // ---------------------------------------------------------------- friends and users

    synchronized List<String> friends(NimSession s) {
        return s.account == null ? new ArrayList<>() : new ArrayList<>(data(s.account).friends);
    }

    synchronized boolean isFriend(NimSession s, String account) {
        return s.account != null && data(s.account).friends.contains(account);
    }

    synchronized NimFuture<Void> setBlack(NimSession s, String account, boolean add) {
        if (!s.isLoggedIn()) {
            return NimFuture.failed(ResponseCode.RES_ETIMEOUT);
        }
        if (account == null || account.isEmpty()) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        Set<String> black = data(s.account).blacklist;
        if (add ? black.add(account) : black.remove(account)) {
            List<String> one = Collections.singletonList(account);
            List<String> none = Collections.emptyList();
            BlackListChangedNotify notify = add ? new BlackListChangedNotify(one, none) : new BlackListChangedNotify(none, one);
            for (NimSession o : online(s.account)) {
                o.emit(NimSession.EV_BLACKLIST, () -> notify);
            }
        }
        return NimFuture.success(null);
    }

    synchronized List<String> blacklist(NimSession s) {
        return s.account == null ? new ArrayList<>() : new ArrayList<>(data(s.account).blacklist);
    }

    synchronized boolean isBlack(NimSession s, String account) {
        return s.account != null && data(s.account).blacklist.contains(account);
    }

    synchronized boolean needNotify(NimSession s, String account) {
        return s.account == null || !data(s.account).noNotify.contains(account);
    }

    synchronized NimFuture<Void> setNotify(NimSession s, String account, boolean notify) {
        if (!s.isLoggedIn()) {
            return NimFuture.failed(ResponseCode.RES_ETIMEOUT);
        }
        if (notify) {
            data(s.account).noNotify.remove(account);
        } else {
            data(s.account).noNotify.add(account);
        }
        return NimFuture.success(null);
    }

    synchronized NimUserInfo userInfo(String account) {
        UserRec u = account == null ? null : users.get(account);
        return u == null ? null : new NimUserInfoImpl(account, u.name, u.avatar, u.gender);
    }

    synchronized List<NimUserInfo> userInfos(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        if (accounts != null) {
            for (String a : accounts) {
                NimUserInfo info = userInfo(a);
                if (info != null) {
                    out.add(info);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- teams

    synchronized Team team(NimSession s, String teamId) {
        TeamRec t = teamId == null ? null : teams.get(teamId);
        return t == null ? null : new TeamImpl(t.id, t.name, t.type, t.members.size(),
                s.account != null && t.members.containsKey(s.account));
    }

    synchronized List<Team> myTeams(NimSession s) {
        List<Team> out = new ArrayList<>();
        for (TeamRec t : teams.values()) {
            if (s.account != null && t.members.containsKey(s.account)) {
                out.add(team(s, t.id));
            }
        }
        return out;
    }

    synchronized List<TeamMember> teamMembers(String teamId) {
        List<TeamMember> out = new ArrayList<>();
        TeamRec t = teamId == null ? null : teams.get(teamId);
        if (t != null) {
            for (String a : t.members.keySet()) {
                out.add(teamMember(t, a));
            }
        }
        return out;
    }

    synchronized TeamMember teamMember(String teamId, String account) {
        TeamRec t = teamId == null ? null : teams.get(teamId);
        return t == null || !t.members.containsKey(account) ? null : teamMember(t, account);
    }

    private TeamMember teamMember(TeamRec t, String account) {
        Long joined = t.joinTimes.get(account);
        return new TeamMemberImpl(t.id, account, t.members.get(account), nickOf(account), true,
                joined != null ? joined : 0, false);
    }

    // ================================================================ server side (backend API)

    /** Sets the user card of account (name, avatar, gender; null leaves a field as it is). */
    public synchronized void updateUserInfo(String account, String name, String avatar, GenderEnum gender) {
        UserRec u = users.computeIfAbsent(account, a -> new UserRec());
        if (name != null) {
            u.name = name;
        }
        if (avatar != null) {
            u.avatar = avatar;
        }
        if (gender != null) {
            u.gender = gender;
        }
        NimUserInfo info = userInfo(account);
        for (NimSession s : sessions) {
            if (s.isLoggedIn()) {
                s.emit(NimSession.EV_USER_INFO, () -> new ArrayList<>(Collections.singletonList(info)));
            }
        }
    }

    /** Makes a and b friends of each other. */
    public synchronized void addFriend(String a, String b) {
        changeFriend(a, b, true);
        changeFriend(b, a, true);
    }

    public synchronized void deleteFriend(String a, String b) {
        changeFriend(a, b, false);
        changeFriend(b, a, false);
    }

    private void changeFriend(String owner, String friend, boolean add) {
        Set<String> set = data(owner).friends;
        if (add ? set.add(friend) : set.remove(friend)) {
            List<String> one = Collections.singletonList(friend);
            List<String> none = Collections.emptyList();
            FriendChangedNotify notify = add ? new FriendChangedNotify(one, none) : new FriendChangedNotify(none, one);
            for (NimSession o : online(owner)) {
                o.emitFriends(notify);
            }
        }
    }

    /** Creates (or refills) team teamId with owner and members. */
    public synchronized void createTeam(String teamId, String name, String owner, String... members) {
        TeamRec t = teams.computeIfAbsent(teamId, TeamRec::new);
        t.name = name;
        long at = now();
        if (owner != null) {
            t.members.put(owner, TeamMemberType.Owner);
            t.joinTimes.putIfAbsent(owner, at);
        }
        addTeamMembers(teamId, members);
    }

    public synchronized void addTeamMembers(String teamId, String... members) {
        TeamRec t = teams.get(teamId);
        if (t == null) {
            throw new IllegalArgumentException("no team " + teamId);
        }
        long at = now();
        for (String m : members) {
            t.members.putIfAbsent(m, TeamMemberType.Normal);
            t.joinTimes.putIfAbsent(m, at);
        }
        teamChanged(t);
    }

    public synchronized void removeTeamMember(String teamId, String account) {
        TeamRec t = teams.get(teamId);
        if (t != null && t.members.containsKey(account)) {
            TeamMember gone = teamMember(t, account);
            t.members.remove(account);
            t.joinTimes.remove(account);
            for (String m : t.members.keySet()) {
                for (NimSession o : online(m)) {
                    o.emit(NimSession.EV_MEMBER_REMOVE, () -> new ArrayList<>(Collections.singletonList(gone)));
                }
            }
            for (NimSession o : online(account)) {
                Team team = team(o, teamId);
                o.emit(NimSession.EV_TEAM_REMOVE, () -> team);
            }
        }
    }

    public synchronized void dismissTeam(String teamId) {
        TeamRec t = teams.remove(teamId);
        if (t != null) {
            for (String m : t.members.keySet()) {
                for (NimSession o : online(m)) {
                    Team team = new TeamImpl(t.id, t.name, t.type, 0, false);
                    o.emit(NimSession.EV_TEAM_REMOVE, () -> team);
                }
            }
        }
    }

    /** The members' clients get the team and its member list as they are now. */
    private void teamChanged(TeamRec t) {
        List<TeamMember> members = teamMembers(t.id);
        for (String m : t.members.keySet()) {
            for (NimSession o : online(m)) {
                Team team = team(o, t.id);
                o.emit(NimSession.EV_TEAM_UPDATE, () -> new ArrayList<>(Collections.singletonList(team)));
                o.emit(NimSession.EV_MEMBER_UPDATE, () -> new ArrayList<>(members));
            }
        }
    }

    /**
     * Sends a custom message from account from (e.g. a system account) to a P2P account or team;
     * attachJson is the attachment text, which receivers get through the registered parser.
     */
    public synchronized void sendCustomMessage(String from, String sessionId, SessionTypeEnum sessionType,
                                               String attachJson) {
        IMMessageImpl msg = new IMMessageImpl();
        msg.init(sessionId, sessionType, MsgTypeEnum.custom);
        msg.prepareSend(from, nickOf(from), now());
        msg.attachStr = attachJson;
        msg.setStatus(MsgStatusEnum.success);
        if (sessionType == SessionTypeEnum.Team) {
            TeamRec team = teams.get(sessionId);
            if (team == null) {
                throw new IllegalArgumentException("no team " + sessionId);
            }
            for (String m : team.members.keySet()) {
                if (!m.equals(from)) {
                    deliver(m, msg);
                }
            }
        } else {
            deliver(sessionId, msg);
        }
    }

    /** A custom notification (content text) from account from to account to. */
    public synchronized void sendCustomNotification(String from, String to, String content) {
        CustomNotification n = new CustomNotification();
        n.setSessionId(to);
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(content);
        deliverNotification(from, n);
    }

    /** A broadcast message to every logged-in client. */
    public synchronized void broadcast(String from, String content) {
        BroadcastMessage b = new BroadcastMessage(++broadcastId, from, now(), content);
        for (NimSession s : sessions) {
            if (s.isLoggedIn()) {
                s.emit(NimSession.EV_BROADCAST, () -> b);
            }
        }
    }

    /** Puts every client of account offline with status KICKOUT (e.g. the account was banned). */
    public synchronized void kickOut(String account) {
        for (NimSession s : online(account)) {
            logout(s);
            s.setStatus(StatusCode.KICKOUT);
        }
    }

    /**
     * The local anti-spam word list: word to operation (1 replace it, 2 block the message here,
     * 3 let the server check it).
     */
    public synchronized void setAntiSpamWords(Map<String, Integer> words) {
        // The SDK fetches its local anti-spam word list from the IM server; here the list holds
        // only what this method was last given and starts empty (again after reset), so with no
        // words checkLocalAntiSpam reports operation 0 and the text unchanged for any content.
        antiSpamWords.clear();
        if (words != null) {
            antiSpamWords.putAll(words);
        }
    }

    /** Creates chat room roomId (or updates it) with its creator, name and extension. */
    public void createChatRoom(String roomId, String creator, String name, Map<String, Object> extension) {
        rooms.create(roomId, creator, name, extension);
    }

    /**
     * Changes a room's name (null keeps it) and extension (null keeps it); with notify, the room's
     * members get a ChatRoomInfoUpdated notification carrying notifyExtension.
     */
    public void updateChatRoomInfo(String roomId, String name, Map<String, Object> extension, boolean notify,
                                   Map<String, Object> notifyExtension) {
        rooms.updateInfo(roomId, name, extension, notify, notifyExtension);
    }

    /** Closes a room: its members are put out with CHAT_ROOM_INVALID and it cannot be entered. */
    public void closeChatRoom(String roomId) {
        rooms.close(roomId);
    }

    /** Makes account an admin of the room, or takes the role away, as the room's creator would. */
    public void setChatRoomManager(String roomId, String account, boolean isAdd) {
        rooms.setRole(roomId, account, isAdd ? MemberType.ADMIN : null);
    }

    /** Whether account is an admin (manager) of the room. */
    public boolean isChatRoomManager(String roomId, String account) {
        return rooms.isManager(roomId, account);
    }

    /** A custom room message sent by account from (in the room or not); attachJson is the attachment text. */
    public void sendChatRoomCustomMessage(String roomId, String from, String attachJson) {
        rooms.sendServerMessage(roomId, from, attachJson);
    }

    /** A text message account from sent to the room at time (ms): into its history only (messages kept from before). */
    public void addChatRoomHistory(String roomId, String from, String text, long time) {
        rooms.addHistory(roomId, from, text, time);
    }

    /** Forgets all data and logs every client out; the app's client keeps its observers. */
    public synchronized void reset() {
        for (NimSession s : sessions) {
            logout(s);
            if (s != defaultSession) {
                s.clearObservers();
            }
        }
        sessions.retainAll(defaultSession == null ? Collections.emptyList() : Arrays.asList(defaultSession));
        rooms.clear();
        accounts.clear();
        users.clear();
        teams.clear();
        antiSpamWords.clear();
        autoLogin = null;
    }
}
