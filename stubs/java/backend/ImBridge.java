/*
 * Stand-in glue between the app's backend stand-in (BackendServer) and the NetEase IM stand-in
 * (com.netease.nimlib.server.NimServer): what the real server does through the IM server API.
 * After each request (and after reset) it mirrors the backend's state into the IM server:
 *   - every user's card (nick, avatar, gender) -> NimServer.updateUserInfo
 *   - every open voice room -> a chat room (id = RoomInfo.roomId, creator = owner uid, name = title)
 *     whose extension holds "roomInfo" (RoomInfo JSON) and "micQueue" (JSON: seat -1..7 -> RoomMicInfo
 *     JSON), what the app reads on entering (AvRoomPresenter); a closed room's chat room is closed
 *   - the room admins -> chat-room managers
 *   - mutual follows -> IM friends (the real server makes two users friends when they follow each
 *     other, and ends it when one unfollows)
 *   - the public chat hall (InitInfo publicChatRoomId, owner publicChatRoomUid) -> a chat room
 *     whose history holds the hall's messages kept before (seed "hallMessages")
 * and, as the backend's ImListener, hands on its chat-room notifications (room info / seat
 * changes, extension {"type": 1|2, ...}), its custom room messages, its custom notifications to a
 * user (sent as from the acting user) and the family group teams,
 * and answers its admin checks from the chat-room managers (admins are made in the IM service).
 * Install it where both stand-ins run in one process (AppTestCase, the launcher):
 *     ImBridge.install(backendServer);
 */
package backend;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.server.NimServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.str;

public final class ImBridge implements BackendServer.ImListener {
    /** The seats of a voice room: -1 is the owner's, 0..7 the others. */
    private static final int FIRST_SEAT = -1;
    private static final int LAST_SEAT = 7;

    private final BackendServer server;
    /** The state last mirrored; a new Store (reset) makes everything go again. */
    private Store mirrored;
    private final Map<Long, String> userCards = new HashMap<>();
    /** Open chat rooms (by chat-room id) and what was last put in their name and extension. */
    private final Map<String, String> roomExts = new HashMap<>();
    private final Map<Long, Set<Long>> roomAdmins = new HashMap<>();
    private final Map<String, Set<String>> teamMembers = new HashMap<>();
    /** The friend pairs last mirrored ("a b", a < b). */
    private final Set<String> friends = new HashSet<>();

    private ImBridge(BackendServer server) {
        this.server = server;
    }

    /** Connects the backend stand-in to the IM stand-in of this process and mirrors its state now. */
    public static ImBridge install(BackendServer server) {
        ImBridge bridge = new ImBridge(server);
        server.setImListener(bridge);
        server.afterRequest = bridge::sync;
        bridge.sync();
        return bridge;
    }

    @Override
    public void onChatRoomNotify(long roomId, Map<String, Object> extension) {
        if (syncedOpen(roomId)) NimServer.get().updateChatRoomInfo(String.valueOf(roomId), null, null, true, extension);
    }

    @Override
    public void onChatRoomMessage(long roomId, long fromUid, String attachJson) {
        if (syncedOpen(roomId)) NimServer.get().sendChatRoomCustomMessage(String.valueOf(roomId), String.valueOf(fromUid), attachJson);
    }

    @Override
    public void onCustomNotification(long fromUid, long toUid, String content) {
        NimServer.get().sendCustomNotification(String.valueOf(fromUid), String.valueOf(toUid), content);
    }

    /** Mirrors the backend's state now; then whether the room's chat room is open. */
    private boolean syncedOpen(long roomId) {
        sync();
        synchronized (this) {
            return roomExts.containsKey(String.valueOf(roomId));
        }
    }

    @Override
    public boolean isChatRoomManager(long roomId, long uid) {
        return NimServer.get().isChatRoomManager(String.valueOf(roomId), String.valueOf(uid));
    }

    @Override
    public synchronized void onTeamChanged(String tid, String name, String icon, long ownerUid, List<Long> memberUids) {
        Set<String> now = new HashSet<>();
        for (Long uid : memberUids) now.add(String.valueOf(uid));
        Set<String> before = teamMembers.getOrDefault(tid, new HashSet<>());
        NimServer.get().createTeam(tid, name, ownerUid > 0 ? String.valueOf(ownerUid) : null, now.toArray(new String[0]));
        for (String gone : before) {
            if (!now.contains(gone) && !gone.equals(String.valueOf(ownerUid))) NimServer.get().removeTeamMember(tid, gone);
        }
        teamMembers.put(tid, now);
    }

    /** Mirrors users, rooms, admins and the public chat hall (only what changed since the last call). */
    public synchronized void sync() {
        Store st = server.store();
        if (st == null) return;
        boolean fresh = st != mirrored;
        if (fresh) {
            mirrored = st;
            userCards.clear();
            roomExts.clear();
            roomAdmins.clear();
            friends.clear();
        }
        List<Runnable> calls = new ArrayList<>();
        synchronized (st) {
            for (Map.Entry<Long, JsonObject> e : st.users.entrySet()) {
                JsonObject u = e.getValue();
                String card = str(u, "nick") + "\n" + str(u, "avatar") + "\n" + num(u, "gender");
                if (card.equals(userCards.put(e.getKey(), card))) continue;
                String account = String.valueOf(e.getKey());
                String nick = str(u, "nick"), avatar = str(u, "avatar");
                GenderEnum gender = num(u, "gender") == 1 ? GenderEnum.MALE : num(u, "gender") == 2 ? GenderEnum.FEMALE : GenderEnum.UNKNOWN;
                calls.add(() -> NimServer.get().updateUserInfo(account, nick, avatar, gender));
            }
            for (Map.Entry<Long, JsonObject> e : st.rooms.entrySet()) {
                long owner = e.getKey();
                JsonObject room = e.getValue();
                String roomId = String.valueOf(num(room, "roomId"));
                if (!bool(room, "valid")) {
                    if (roomExts.remove(roomId) != null) calls.add(() -> NimServer.get().closeChatRoom(roomId));
                    roomAdmins.remove(owner);
                    continue;
                }
                Map<String, Object> ext = extension(st, owner);
                String title = str(room, "title");
                String key = title + "\n" + ext;
                String before = roomExts.put(roomId, key);
                if (before == null) {
                    calls.add(() -> NimServer.get().createChatRoom(roomId, String.valueOf(owner), title, ext));
                } else if (!before.equals(key)) {
                    calls.add(() -> NimServer.get().updateChatRoomInfo(roomId, title, ext, false, null));
                }
                Set<Long> admins = new HashSet<>(RoomApi.state(st, owner).admins);
                Set<Long> had = roomAdmins.getOrDefault(owner, new HashSet<>());
                for (Long a : admins) if (!had.contains(a)) calls.add(() -> NimServer.get().setChatRoomManager(roomId, String.valueOf(a), true));
                for (Long a : had) if (!admins.contains(a)) calls.add(() -> NimServer.get().setChatRoomManager(roomId, String.valueOf(a), false));
                roomAdmins.put(owner, admins);
            }
            Set<String> mutual = new HashSet<>();
            for (Map.Entry<Long, Set<Long>> e : st.following.entrySet()) {
                for (long b : e.getValue()) if (e.getKey() < b && st.following.getOrDefault(b, Set.of()).contains(e.getKey())) mutual.add(e.getKey() + " " + b);
            }
            for (String p : mutual) if (friends.add(p)) calls.add(() -> NimServer.get().addFriend(p.split(" ")[0], p.split(" ")[1]));
            for (String p : new ArrayList<>(friends)) if (!mutual.contains(p) && friends.remove(p)) calls.add(() -> NimServer.get().deleteFriend(p.split(" ")[0], p.split(" ")[1]));
        }
        for (Runnable call : calls) call.run();
        if (fresh) hall(st);
    }

    /** What the app reads from a voice room's chat-room extension on entering it. */
    private static Map<String, Object> extension(Store st, long owner) {
        Map<String, String> queue = new LinkedHashMap<>();
        for (int seat = FIRST_SEAT; seat <= LAST_SEAT; seat++) {
            queue.put(String.valueOf(seat), Store.GSON.toJson(RoomApi.mic(st, owner, seat)));
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("roomInfo", Store.GSON.toJson(RoomApi.roomView(st, owner)));
        ext.put("micQueue", Store.GSON.toJson(queue));
        return ext;
    }

    private static void hall(Store st) {
        String roomId, owner;
        List<JsonObject> kept;
        synchronized (st) {
            JsonObject init = st.obj("init");
            roomId = String.valueOf(num(init, "publicChatRoomId"));
            owner = str(init, "publicChatRoomUid");
            kept = new ArrayList<>(MomentApi.hallMessages(st));
        }
        if ("0".equals(roomId)) return;
        NimServer.get().createChatRoom(roomId, owner, "公聊大厅", new HashMap<>());
        for (JsonObject m : kept) NimServer.get().addChatRoomHistory(roomId, String.valueOf(num(m, "uid")), str(m, "content"), num(m, "time"));
    }
}
