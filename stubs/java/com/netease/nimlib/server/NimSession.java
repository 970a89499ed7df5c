// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): one client of the in-process IM server: the account it is
// logged in as, its observers and its services. NIMClient, NIMSDK and NIMChatRoomSDK use
// NimServer.get().defaultSession(); NimServer.get().openSession() gives a test a second client
// (see NimServer). Observers are called on the main looper.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public final class NimSession {
    static final String EV_STATUS = "status";
    static final String EV_RECEIVE = "receive";
    static final String EV_MSG_STATUS = "msgStatus";
    static final String EV_RECENT = "recent";
    static final String EV_RECENT_DELETED = "recentDeleted";
    static final String EV_CUSTOM = "customNotification";
    static final String EV_BROADCAST = "broadcast";
    static final String EV_REVOKE = "revoke";
    static final String EV_FRIEND = "friend";
    static final String EV_ROOM_MSG = "roomMessage";
    static final String EV_ROOM_STATUS = "roomStatus";
    static final String EV_ROOM_KICK = "roomKickOut";
    static final String EV_BLACKLIST = "blackList";
    static final String EV_USER_INFO = "userInfo";
    static final String EV_TEAM_UPDATE = "teamUpdate";
    static final String EV_TEAM_REMOVE = "teamRemove";
    static final String EV_MEMBER_UPDATE = "memberUpdate";
    static final String EV_MEMBER_REMOVE = "memberRemove";

    private final NimServer server;
    volatile String account;
    volatile StatusCode status = StatusCode.UNLOGIN;
    volatile String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    volatile SessionTypeEnum chattingType = SessionTypeEnum.None;
    private volatile boolean notificationOn;
    private volatile StatusBarNotificationConfig notificationConfig;
    final Map<String, Integer> enterErrorCodes = new ConcurrentHashMap<>();
    private final Map<String, List<Observer<?>>> observers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    NimSession(NimServer server) {
        this.server = server;
        services.put(AuthService.class, new AuthServiceImpl(server, this));
        services.put(MsgService.class, new MsgServiceImpl(server, this));
        services.put(ChatRoomService.class, new ChatRoomServiceImpl(server, this));
        services.put(FriendService.class, new FriendServiceImpl(server, this));
        services.put(UserService.class, new UserServiceImpl(server, this));
        services.put(TeamService.class, new TeamServiceImpl(server, this));
        services.put(SystemMessageService.class, (SystemMessageService) () -> server.resetSystemUnread(this));
        services.put(AuthServiceObserver.class, (AuthServiceObserver) (o, r) -> observe(EV_STATUS, o, r));
        services.put(FriendServiceObserve.class, new FriendServiceObserve() {
            @Override
            public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
                observe(EV_FRIEND, observer, register);
            }

            @Override
            public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
                observe(EV_BLACKLIST, observer, register);
            }
        });
        services.put(UserServiceObserve.class, (UserServiceObserve) (o, r) -> observe(EV_USER_INFO, o, r));
        services.put(TeamServiceObserver.class, new TeamServiceObserver() {
            @Override
            public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
                observe(EV_TEAM_UPDATE, observer, register);
            }

            @Override
            public void observeTeamRemove(Observer<Team> observer, boolean register) {
                observe(EV_TEAM_REMOVE, observer, register);
            }

            @Override
            public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
                observe(EV_MEMBER_UPDATE, observer, register);
            }

            @Override
            public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
                observe(EV_MEMBER_REMOVE, observer, register);
            }
        });
        services.put(MsgServiceObserve.class, new MsgServiceObserve() {
            @Override
            public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
                observe(EV_RECEIVE, observer, register);
            }

            @Override
            public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
                observe(EV_MSG_STATUS, observer, register);
            }

            @Override
            public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
                observe(EV_RECENT, observer, register);
            }

            @Override
            public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
                observe(EV_RECENT_DELETED, observer, register);
            }

            @Override
            public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
                observe(EV_CUSTOM, observer, register);
            }

            @Override
            public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
                observe(EV_BROADCAST, observer, register);
            }

            @Override
            public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
                observe(EV_REVOKE, observer, register);
            }
        });
        services.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver() {
            @Override
            public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
                observe(EV_ROOM_MSG, observer, register);
            }

            @Override
            public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
                observe(EV_ROOM_STATUS, observer, register);
            }

            @Override
            public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
                observe(EV_ROOM_KICK, observer, register);
            }
        });
    }

    /** The service of this client for one of the SDK's service interfaces. */
    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such NIM service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public ChatRoomService getChatRoomService() {
        return getService(ChatRoomService.class);
    }

    public ChatRoomServiceObserver getChatRoomServiceObserve() {
        return getService(ChatRoomServiceObserver.class);
    }

    /** The account this client is logged in as, or null. */
    public String getAccount() {
        return account;
    }

    public StatusCode getStatus() {
        return status;
    }

    public boolean isLoggedIn() {
        return account != null && status == StatusCode.LOGINED;
    }

    public void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public boolean isNotificationOn() {
        return notificationOn;
    }

    public void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    void observe(String event, Observer<?> observer, boolean register) {
        if (observer == null) {
            return;
        }
        List<Observer<?>> list = observers.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>());
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** Hands each observer of event its own payload, on the main looper after pending callbacks. */
    @SuppressWarnings("unchecked")
    <T> void emit(String event, Supplier<T> payload) {
        NimMain.postEvent(() -> {
            List<Observer<?>> list = observers.get(event);
            if (list == null) {
                return;
            }
            for (Observer<?> o : list) {
                ((Observer<T>) o).onEvent(payload.get());
            }
        });
    }

    void setStatus(StatusCode code) {
        status = code;
        emit(EV_STATUS, () -> code);
    }

    void emitFriends(FriendChangedNotify notify) {
        emit(EV_FRIEND, () -> notify);
    }

    void clearObservers() {
        observers.clear();
    }
}
