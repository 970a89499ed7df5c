/*
 * Stand-in for the app's own backend: rooms (RoomBaseModel, RoomSettingModel, HomePartyModel,
 * HomeModel, HotModel, ActionModel, RecommendRoomDataFetcher): home tabs and room lists, search,
 * create / open / close, enter and leave, info and settings, admins and blacklist, mic seats,
 * charm values, ranks, banners, activity pop-ups, super-manager tools.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class RoomApi {

    private RoomApi() {
    }

    static void register(BackendServer s, Store st) {
        for (JsonElement e : st.arr("rooms")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (r.has("roomPwd") && !str(r, "roomPwd").isEmpty()) r.addProperty("roomPwd", st.sealed(str(r, "roomPwd")));
            st.rooms.put(num(r, "uid"), r);
            Store.RoomState rs = st.roomStates.computeIfAbsent(num(r, "uid"), k -> new Store.RoomState());
            for (JsonElement a : r.has("admins") ? r.getAsJsonArray("admins") : new JsonArray()) rs.admins.add(a.getAsLong());
            r.remove("admins");
        }
        // online users of the seed (so that lists have people in rooms before anyone enters)
        for (JsonElement e : st.arr("roomOnline")) {
            JsonArray p = e.getAsJsonArray();
            enter(st, p.get(0).getAsLong(), p.get(1).getAsLong());
        }
        st.userDecorators.add((uid, v) -> {
            v.addProperty("roomUid", st.rooms.containsKey(uid) ? uid : 0);
            Long in = st.inRoom.get(uid);
            v.addProperty("currentRoomUid", in == null ? 0 : in);
        });

        // ---- home ----
        s.on("api/web/home/getHomeTabList", r -> st.arr("homeTabs"));
        s.on("api/web/home/getTabRoomList", r -> {
            int tab = r.i("tabId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject room : Store.page(openRooms(st, tab), r.page(), r.pageSize())) {
                out.add(o("type", 0, "roomVo", card(st, num(room, "uid")), "banners", new JsonArray()));
            }
            return out;
        });
        s.on("api/web/home/getTopList", r -> o("rankList", wealthRank(st, 10), "topLineVoList", headlines(st, 10)));
        s.on("api/web/headLine/list", r -> headlines(st, 50));
        s.on("api/web/home/getHomePage", r -> {
            JsonArray banners = new JsonArray();
            for (JsonObject room : openRooms(st, 0)) {
                if (banners.size() < 6) banners.add(o("type", 0, "roomVo", card(st, num(room, "uid"))));
            }
            return o("latestChatRoomMsg", hallDanmu(st), "userOnlineList", onlineUsers(st, r.authUid(), 0, 1, 20), "tabBannerRoomList", banners);
        });
        s.on("api/web/home/getOnlineList", r -> onlineUsers(st, r.authUid(), r.i("gender", 0), r.page(), r.pageSize()));
        s.on("api/web/home/getNewestPageRoom", r -> {
            List<JsonObject> rooms = openRooms(st, 0);
            rooms.sort(Comparator.comparingLong((JsonObject x) -> num(x, "openTime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject room : Store.page(rooms, r.page(), r.pageSize())) out.add(card(st, num(room, "uid")));
            return out;
        });
        // recommend sections (RoomRecommendInfo): the hottest rooms under the home banners
        Req.Route sections = r -> {
            JsonArray list = new JsonArray();
            list.add(o("type", 1, "title", "热门推荐", "data", cards(st, openRooms(st, 0), 1, 10), "topBannerList", banners(st, 0)));
            return list;
        };
        s.on("api/web/home/getRecommendRoom", sections);
        s.on("home/v2/list", sections);
        s.on("home/v2/hotindex", r -> cards(st, openRooms(st, 0), r.page(), r.pageSize()));
        s.on("home/v2/tagindex", r -> cards(st, openRooms(st, r.i("tagId", 0)), r.page(), r.pageSize()));
        s.on("api/web/home/getHomePageBanner", r -> o("bannerList", banners(st, r.i("type", 0))));
        s.on("banner/list", r -> banners(st, 0));
        s.on("api/web/charge/activity/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.arr("activities")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.has("type") || str(a, "type").equals(r.s("type", str(a, "type")))) list.add(a);
            }
            return o("rotateInterval", 5, "list", list);
        });
        s.on("api/web/search/key", r -> {
            String key = r.need("key").trim();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.users.values()) {
                long uid = num(u, "uid");
                JsonObject room = st.rooms.get(uid);
                boolean hit = String.valueOf(num(u, "erbanNo")).equals(key) || (!str(u, "nick").isEmpty() && str(u, "nick").contains(key))
                        || (room != null && str(room, "title").contains(key));
                if (!hit || str(u, "nick").isEmpty()) continue;
                JsonObject v = st.brief(uid);
                if (room != null) {
                    JsonObject c = card(st, uid);
                    for (String k : new String[]{"roomId", "title", "onlineNum", "valid", "roomPwd", "tagPict", "roomTag", "type"}) v.add(k, c.get(k));
                }
                Long in = st.inRoom.get(uid);
                v.addProperty("onRoomUid", in == null ? 0 : in);
                out.add(v);
            }
            return out;
        });

        // ---- room info ----
        s.on("api/web/room/get", r -> roomView(st, r.needL("uid")));
        s.on("api/web/userroom/get", r -> {
            Long in = st.inRoom.get(r.needL("uid"));
            return in == null ? null : roomView(st, in);
        });
        s.on("api/web/room/tag/all", r -> st.arr("roomTags"));
        s.on("api/web/check/room", r -> o("check", false, "checkRoom", null));
        s.on("user/recommend/room", r -> {
            List<JsonObject> rooms = openRooms(st, 0);
            return rooms.isEmpty() ? null : card(st, num(rooms.get(0), "uid"));
        });

        // ---- open / close ----
        s.on("api/web/room/open", r -> {
            long uid = r.myUid();
            if (num(st.obj("init"), "certificationType") == 1 && !bool(st.accts.get(uid), "certified")) {
                throw new ApiError(60011, "根据国家法律要求，需要实名认证才可以创建语音房间");
            }
            JsonObject room = st.rooms.get(uid);
            if (room != null && bool(room, "valid")) throw new ApiError(1500, "房间已开启");
            if (room == null) {
                room = o("uid", uid, "roomId", 300000000L + uid, "type", r.i("type", 3), "title", "", "roomDesc", "", "introduction", "",
                        "backPic", "", "roomPwd", "", "tagId", firstTagId(st), "officialRoom", 0, "hasAnimationEffect", true,
                        "audioQuality", 1, "isCloseScreen", false, "showGiftValue", false, "hideFlag", 0);
                st.rooms.put(uid, room);
            }
            room.addProperty("valid", true);
            room.addProperty("type", r.i("type", (int) num(room, "type")));
            String title = r.s("title", str(room, "title"));
            if (title.isEmpty()) title = str(st.user(uid), "nick") + "的房间";
            room.addProperty("title", title);
            for (String k : new String[]{"roomDesc", "backPic"}) if (r.has(k)) room.addProperty(k, r.s(k));
            if (r.has("roomPwd")) room.addProperty("roomPwd", r.s("roomPwd").replaceAll("\\s", ""));
            room.addProperty("openTime", Store.now());
            return roomView(st, uid);
        });
        s.on("api/web/room/close", r -> {
            long me = r.myUid();
            long roomUid = r.has("roomUid") ? r.l("roomUid") : r.uidOr("uid");
            JsonObject room = st.rooms.get(roomUid);
            if (room == null) throw new ApiError(404, "房间不存在");
            if (roomUid != me && !superManager(st, me)) throw new ApiError(403, "无权关闭该房间");
            room.addProperty("valid", false);
            Store.RoomState rs = state(st, roomUid);
            for (long uid : new ArrayList<>(rs.online)) st.inRoom.remove(uid);
            rs.online.clear();
            rs.mics.clear();
            return "关闭成功";
        });

        // ---- enter / leave ----
        Req.Route in = r -> {
            long uid = r.myUid(), roomUid = r.needL("roomUid");
            JsonObject room = st.rooms.get(roomUid);
            if (room == null || !bool(room, "valid")) throw new ApiError(1501, "房间已关闭");
            if (state(st, roomUid).black.contains(uid)) throw new ApiError(1502, "你已被该房间拉黑");
            enter(st, uid, roomUid);
            return roomView(st, roomUid);
        };
        s.on("api/web/userroom/in", in);
        s.on("api/web/userroom/inV2", in);
        Req.Route out = r -> {
            long uid = r.myUid();
            leave(st, uid);
            return "退出成功";
        };
        s.on("api/web/userroom/out", out);
        s.on("api/web/userroom/outV2", out);
        s.on("api/web/basicusers/record", r -> {
            Long uid = r.authUid();
            if (uid != null && r.has("roomUid") && st.rooms.containsKey(r.l("roomUid"))) {
                JsonObject room = st.rooms.get(r.l("roomUid"));
                room.addProperty("visits", num(room, "visits") + 1);
            }
            return null;
        });

        // ---- settings ----
        s.on("api/web/room/update", r -> update(st, r, r.myUid(), r.myUid()));
        s.on("api/web/room/updateByAdmin", r -> {
            long me = r.myUid(), roomUid = r.needL("roomUid");
            if (me != roomUid && !admin(st, roomUid, me) && !superManager(st, me)) throw new ApiError(403, "无权修改房间");
            return update(st, r, me, roomUid);
        });
        s.on("api/web/room/setCloseScreen", r -> {
            long me = r.myUid();
            long roomUid = roomUidOf(st, r.needL("roomId"));
            checkManager(st, me, roomUid);
            st.rooms.get(roomUid).addProperty("isCloseScreen", r.b("isCloseScreen"));
            notifyRoom(st, roomUid);
            return roomView(st, roomUid);
        });
        s.on("api/web/room/gift/value/open", r -> charmSwitch(st, r, true));
        s.on("api/web/room/gift/value/close", r -> charmSwitch(st, r, false));
        s.on("api/web/room/gift/value/get", r -> charmValues(st, roomUidOf(st, r.needL("roomUid"))));
        s.on("api/web/room/gift/value/clean", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            checkManager(st, r.myUid(), roomUid);
            state(st, roomUid).charm.replaceAll((k, v) -> 0L);
            return charmValues(st, roomUid);
        });
        s.on("api/web/room/gift/value/up/mic", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            state(st, roomUid).charm.putIfAbsent(r.needL("micUid"), 0L);
            return null;
        });
        s.on("api/web/room/gift/value/down/mic", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            state(st, roomUid).charm.remove(r.needL("micUid"));
            return null;
        });

        // ---- seats ----
        s.on("api/web/room/mic/lockpos", r -> seat(st, r, "micLock", "1".equals(r.s("state"))));
        s.on("api/web/room/mic/lockmic", r -> seat(st, r, "micMute", "1".equals(r.s("state"))));
        s.on("room/mic/upmic", r -> micUser(st, r, true));
        s.on("room/mic/invitemic", r -> micUser(st, r, true));
        s.on("room/mic/downmic", r -> micUser(st, r, false));
        s.on("room/mic/kickmic", r -> micUser(st, r, false));
        s.on("api/web/room/mic/countdown/start", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            checkManager(st, r.myUid(), roomUid);
            JsonObject mic = mic(st, roomUid, r.i("position", 0));
            mic.addProperty("expiredTime", Store.now() + r.l("seconds", 60) * 1000);
            mic.addProperty("uid", r.l("targetUid"));
            notifyMic(st, roomUid, mic);
            return "倒计时已开始";
        });
        s.on("api/web/room/mic/countdown/stop", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            JsonObject mic = mic(st, roomUid, r.i("position", 0));
            mic.addProperty("expiredTime", 0);
            notifyMic(st, roomUid, mic);
            return "倒计时已停止";
        });
        s.on("api/web/room/leave/mode/open", r -> leaveMode(st, r, true));
        s.on("api/web/room/leave/mode/close", r -> leaveMode(st, r, false));

        // ---- admins, blacklist, super manager ----
        s.on("api/web/room/op", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            long me = r.myUid(), target = r.needL("targetUid");
            checkManager(st, me, roomUid);
            Store.RoomState rs = state(st, roomUid);
            switch (r.s("opType", "")) {
                case "black":
                    rs.black.add(target);
                    if (Long.valueOf(roomUid).equals(st.inRoom.get(target))) leave(st, target);
                    break;
                case "unblack":
                    rs.black.remove(target);
                    break;
                case "admin":
                case "manager":
                    rs.admins.add(target);
                    break;
                case "unadmin":
                case "unmanager":
                    rs.admins.remove(target);
                    break;
                case "kick":
                    leave(st, target);
                    break;
                default:
                    throw new ApiError(400, "未知操作");
            }
            return "操作成功";
        });
        s.on("api/web/super/set/chatroom/role", r -> {
            long me = r.myUid();
            if (!superManager(st, me)) throw new ApiError(403, "没有超管权限");
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            long target = r.needL("targetUid");
            if (r.i("opt", 1) == 1) state(st, roomUid).admins.add(target);
            else state(st, roomUid).admins.remove(target);
            return "设置成功";
        });
        s.on("api/web/super/hide/room", r -> {
            if (!superManager(st, r.myUid())) throw new ApiError(403, "没有超管权限");
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            st.rooms.get(roomUid).addProperty("hideFlag", r.i("type", 0));
            return "操作成功";
        });
        s.on("api/web/super/update/room/limit", r -> {
            if (!superManager(st, r.myUid())) throw new ApiError(403, "没有超管权限");
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            JsonObject room = st.rooms.get(roomUid);
            room.addProperty("roomPwd", r.s("roomPwd", "").replaceAll("\\s", ""));
            room.addProperty("limitType", r.s("limitType", ""));
            notifyRoom(st, roomUid);
            return "操作成功";
        });
        s.on("api/web/room/mute/add", r -> {
            long me = r.myUid(), roomUid = roomUidOf(st, r.needL("roomUid"));
            checkManager(st, me, roomUid);
            JsonObject room = st.rooms.get(roomUid);
            JsonObject muted = room.has("muted") ? room.getAsJsonObject("muted") : new JsonObject();
            muted.addProperty(r.need("targetUid"), Store.now() + r.l("duration", 600) * 1000);
            room.add("muted", muted);
            return true;
        });
        s.on("api/web/room/mute/del", r -> {
            long me = r.myUid(), roomUid = roomUidOf(st, r.needL("roomUid"));
            checkManager(st, me, roomUid);
            JsonObject room = st.rooms.get(roomUid);
            if (room.has("muted")) room.getAsJsonObject("muted").remove(r.need("targetUid"));
            return true;
        });

        // ---- dragon ball (a random value shown on the owner's bar) ----
        s.on("dragonBall/gen", r -> {
            long roomUid = roomUidOf(st, r.needL("roomUid"));
            JsonObject room = st.rooms.get(roomUid);
            String value = String.valueOf(1 + st.random.nextInt(100));
            room.addProperty("dragonBall", value);
            return o("isGen", true, "value", value);
        });
        s.on("dragonBall/clear", r -> {
            JsonObject room = st.rooms.get(roomUidOf(st, r.needL("roomUid")));
            room.remove("dragonBall");
            return "已清除";
        });
    }

    // ---- helpers ----

    static Store.RoomState state(Store st, long roomUid) {
        return st.roomStates.computeIfAbsent(roomUid, k -> new Store.RoomState());
    }

    /** The app sends either the owner's uid or the chat-room id where it names a room. */
    static long roomUidOf(Store st, long idOrUid) {
        if (st.rooms.containsKey(idOrUid)) return idOrUid;
        for (JsonObject r : st.rooms.values()) if (num(r, "roomId") == idOrUid) return num(r, "uid");
        throw new ApiError(404, "房间不存在");
    }

    static boolean superManager(Store st, long uid) {
        return num(st.user(uid), "platformRole") == 1;
    }

    /** A room admin as the IM service has it (admins are made in the chat room), else as kept here. */
    static boolean admin(Store st, long roomUid, long uid) {
        BackendServer.ImListener im = st.im;
        return im != null ? im.isChatRoomManager(num(st.rooms.get(roomUid), "roomId"), uid) : state(st, roomUid).admins.contains(uid);
    }

    static void checkManager(Store st, long uid, long roomUid) {
        if (uid != roomUid && !admin(st, roomUid, uid) && !superManager(st, uid)) throw new ApiError(403, "只有房主或管理员可以操作");
    }

    static void enter(Store st, long uid, long roomUid) {
        Long old = st.inRoom.get(uid);
        if (old != null && old != roomUid) state(st, old).online.remove(uid);
        st.inRoom.put(uid, roomUid);
        state(st, roomUid).online.add(uid);
    }

    static void leave(Store st, long uid) {
        Long old = st.inRoom.remove(uid);
        if (old != null) {
            Store.RoomState rs = state(st, old);
            rs.online.remove(uid);
            rs.mics.values().removeIf(m -> num(m, "uid") == uid && !bool(m, "micLock") && !bool(m, "micMute"));
            for (JsonObject m : rs.mics.values()) if (num(m, "uid") == uid) m.addProperty("uid", 0);
        }
    }

    static int firstTagId(Store st) {
        JsonArray tags = st.arr("roomTags");
        return tags.size() == 0 ? 0 : (int) num(tags.get(0).getAsJsonObject(), "id");
    }

    static JsonObject tag(Store st, long tagId) {
        JsonObject t = Store.find(st.arr("roomTags"), "id", tagId);
        return t == null ? o("id", tagId, "name", "", "pict", "") : t;
    }

    static long hot(Store st, long roomUid) {
        JsonObject room = st.rooms.get(roomUid);
        Store.RoomState rs = state(st, roomUid);
        return num(room, "hot") + rs.online.size() * 10L + rs.giftValue / 10;
    }

    /** Open rooms of a tab (0 = all), hottest first; hidden rooms stay out of the lists. */
    static List<JsonObject> openRooms(Store st, long tabId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.rooms.values()) {
            if (bool(r, "valid") && num(r, "hideFlag") != 1 && (tabId == 0 || num(r, "tagId") == tabId)) out.add(r);
        }
        out.sort(Comparator.comparingLong((JsonObject r) -> hot(st, num(r, "uid"))).reversed());
        return out;
    }

    static JsonArray cards(Store st, List<JsonObject> rooms, int page, int size) {
        JsonArray out = new JsonArray();
        for (JsonObject r : Store.page(rooms, page, size)) out.add(card(st, num(r, "uid")));
        return out;
    }

    /** RoomInfo as the app's RoomInfo bean reads it. */
    static JsonObject roomView(Store st, long roomUid) {
        JsonObject room = st.rooms.get(roomUid);
        JsonObject owner = st.users.get(roomUid);
        if (room == null) {
            return o("uid", roomUid, "roomId", 0, "valid", false, "title", "", "nick", str(owner, "nick"), "avatar", str(owner, "avatar"), "type", 3);
        }
        JsonObject v = room.deepCopy();
        v.remove("muted");
        Store.RoomState rs = state(st, roomUid);
        v.addProperty("nick", str(owner, "nick"));
        v.addProperty("avatar", str(owner, "avatar"));
        v.addProperty("gender", num(owner, "gender"));
        v.addProperty("erbanNo", num(owner, "erbanNo"));
        v.addProperty("bearId", num(owner, "erbanNo"));
        v.addProperty("onlineNum", rs.online.size());
        v.addProperty("count", rs.online.size());
        v.addProperty("isCertified", bool(st.accts.get(roomUid), "certified"));
        JsonObject tag = tag(st, num(room, "tagId"));
        v.addProperty("roomTag", str(tag, "name"));
        v.addProperty("tagPict", str(tag, "pict"));
        v.addProperty("isPermitRoom", 1);
        v.addProperty("operatorStatus", 1);
        long hot = hot(st, roomUid);
        v.addProperty("hot", hot);
        v.addProperty("hotValue", String.valueOf(hot));
        if (!v.has("openBoxSwitch")) v.addProperty("openBoxSwitch", bool(st.obj("init"), "openBoxSwitch"));
        if (!v.has("openBoxSwitchLevelNo")) v.addProperty("openBoxSwitchLevelNo", num(st.obj("init"), "openBoxSwitchLevelNo"));
        JsonObject bg = DecorationApi.roomBackground(st, roomUid);
        if (bg != null) v.add("background", bg);
        return v;
    }

    /** The short room form of the lists (RecommendRoom, RoomItem.roomVo, NewRoomInfo, HomeRoom...). */
    static JsonObject card(Store st, long roomUid) {
        JsonObject v = roomView(st, roomUid);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"uid", "roomId", "title", "nick", "avatar", "onlineNum", "hot", "hotValue", "officialRoom", "roomPwd",
                "bearId", "erbanNo", "tagId", "roomTag", "tagPict", "valid", "type", "gender", "roomDesc", "isRecom"}) {
            if (v.has(k)) c.add(k, v.get(k));
        }
        c.addProperty("permitRoom", 1);
        c.add("userLevelVo", st.levelVo(roomUid));
        return c;
    }

    private static Object update(Store st, Req r, long me, long roomUid) {
        JsonObject room = st.rooms.get(roomUid);
        if (room == null) throw new ApiError(404, "房间不存在");
        for (String k : new String[]{"title", "roomDesc", "introduction"}) if (r.params.containsKey(k) && r.s(k) != null) room.addProperty(k, r.s(k));
        if (r.params.containsKey("roomPwd")) room.addProperty("roomPwd", r.s("roomPwd") == null ? "" : r.s("roomPwd").replaceAll("\\s", ""));
        if (r.has("tagId")) room.addProperty("tagId", r.l("tagId"));
        if (r.has("hasAnimationEffect")) room.addProperty("hasAnimationEffect", r.b("hasAnimationEffect"));
        if (r.has("audioQuality")) room.addProperty("audioQuality", r.i("audioQuality", 1));
        notifyRoom(st, roomUid);
        return roomView(st, roomUid);
    }

    private static Object charmSwitch(Store st, Req r, boolean open) {
        long roomUid = roomUidOf(st, r.needL("roomUid"));
        checkManager(st, r.myUid(), roomUid);
        st.rooms.get(roomUid).addProperty("showGiftValue", open);
        Store.RoomState rs = state(st, roomUid);
        if (open) rs.charmTime = Store.now();
        rs.charm.replaceAll((k, v) -> 0L);
        notifyRoom(st, roomUid);
        return null;
    }

    static JsonObject charmValues(Store st, long roomUid) {
        Store.RoomState rs = state(st, roomUid);
        JsonArray vos = new JsonArray();
        for (Map.Entry<Long, Long> e : rs.charm.entrySet()) vos.add(o("uid", e.getKey(), "giftValue", e.getValue()));
        return o("currentTime", Store.now(), "giftValueVos", vos);
    }

    static JsonObject mic(Store st, long roomUid, int position) {
        return state(st, roomUid).mics.computeIfAbsent(position, p -> o("position", p, "micLock", false, "micMute", false,
                "isMicLock", false, "isMicMute", false, "uid", 0, "expiredTime", 0));
    }

    private static Object seat(Store st, Req r, String what, boolean on) {
        long roomUid = roomUidOf(st, r.needL("roomUid"));
        checkManager(st, r.myUid(), roomUid);
        JsonObject mic = mic(st, roomUid, r.i("position", 0));
        Store.both(mic, what, on);
        notifyMic(st, roomUid, mic);
        return "操作成功";
    }

    private static Object micUser(Store st, Req r, boolean up) {
        long me = r.myUid();
        long roomUid = r.has("roomUid") ? roomUidOf(st, r.l("roomUid")) : roomUidOf(st, r.needL("roomId"));
        long target = r.l("micUid", me);
        if (target != me) checkManager(st, me, roomUid);
        int pos = r.i("position", 0);
        Store.RoomState rs = state(st, roomUid);
        if (up) {
            JsonObject mic = mic(st, roomUid, pos);
            if (bool(mic, "micLock") && target == me && me != roomUid) throw new ApiError(1503, "该麦位已被锁定");
            for (JsonObject m : rs.mics.values()) if (num(m, "uid") == target) m.addProperty("uid", 0);
            mic.addProperty("uid", target);
        } else {
            for (JsonObject m : rs.mics.values()) if (num(m, "uid") == target) m.addProperty("uid", 0);
        }
        return "操作成功";
    }

    private static Object leaveMode(Store st, Req r, boolean open) {
        long roomUid = roomUidOf(st, r.needL("roomUid"));
        checkManager(st, r.l("operateUid", r.myUid()), roomUid);
        JsonObject room = st.rooms.get(roomUid);
        room.addProperty("leaveMode", open);
        room.addProperty("awayMode", open);
        if (open) room.addProperty("awayPosition", r.i("position", 0));
        else room.remove("awayPosition");
        notifyRoom(st, roomUid);
        return null;
    }

    static void notifyRoom(Store st, long roomUid) {
        if (st.im == null) return;
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", 1);
        ext.put("roomInfo", Store.GSON.toJson(roomView(st, roomUid)));
        st.imRoomNotify(num(st.rooms.get(roomUid), "roomId"), ext);
    }

    static void notifyMic(Store st, long roomUid, JsonObject mic) {
        if (st.im == null) return;
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", 2);
        ext.put("micInfo", Store.GSON.toJson(mic));
        st.imRoomNotify(num(st.rooms.get(roomUid), "roomId"), ext);
    }

    private static JsonArray banners(Store st, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (type == 0 || !b.has("bannerType") || num(b, "bannerType") == type) out.add(b);
        }
        return out;
    }

    /** Users in a room or recently active, for the recommend page's "online" strip. */
    private static JsonArray onlineUsers(Store st, Long me, int gender, int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<Long, Long> e : new LinkedHashMap<>(st.inRoom).entrySet()) {
            long uid = e.getKey();
            JsonObject u = st.users.get(uid);
            if (u == null || (me != null && me == uid) || (gender != 0 && num(u, "gender") != gender)) continue;
            JsonObject room = st.rooms.get(e.getValue());
            all.add(o("uid", uid, "nick", str(u, "nick"), "userDesc", str(u, "userDesc"), "avatar", str(u, "avatar"),
                    "bearId", String.valueOf(num(u, "erbanNo")), "gender", num(u, "gender"), "age", age(u),
                    "onRoomUid", e.getValue(), "roomPwd", str(room, "roomPwd")));
        }
        return Store.list(Store.page(all, page, size));
    }

    static int age(JsonObject u) {
        long birth = num(u, "birth");
        return birth <= 0 ? 0 : (int) ((Store.now() - birth) / (365.25 * 86400000L));
    }

    /** The latest public-hall messages, as the recommend page's danmu. */
    private static JsonArray hallDanmu(Store st) {
        JsonArray out = new JsonArray();
        List<JsonObject> msgs = MomentApi.hallMessages(st);
        for (int i = Math.max(0, msgs.size() - 20); i < msgs.size(); i++) {
            JsonObject m = msgs.get(i);
            JsonObject u = st.users.get(num(m, "uid"));
            out.add(o("customMsgType", 0, "fromAccount", num(m, "uid"), "msgTimestamp", num(m, "time"), "roomId", num(st.obj("init"), "publicChatRoomId"),
                    "fromAvatar", str(u, "avatar"), "fromNick", str(u, "nick"), "fromExt", "", "msgType", "TEXT", "msgidClient", str(m, "id"),
                    "ext", "", "attach", str(m, "content")));
        }
        return out;
    }

    /** Wealth rank from the gifts sent (RankVo). */
    static JsonArray wealthRank(Store st, int limit) {
        Map<Long, Long> sent = new HashMap<>();
        for (JsonObject g : GiftApi.records(st)) sent.merge(num(g, "uid"), num(g, "totalValue"), Long::sum);
        List<Map.Entry<Long, Long>> es = new ArrayList<>(sent.entrySet());
        es.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        JsonArray out = new JsonArray();
        int seq = 1;
        for (Map.Entry<Long, Long> e : es) {
            if (out.size() >= limit) break;
            JsonObject u = st.users.get(e.getKey());
            if (u == null) continue;
            JsonObject lv = st.levelVo(e.getKey());
            Long in = st.inRoom.get(e.getKey());
            out.add(o("uid", e.getKey(), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "bearId", num(u, "erbanNo"), "gender", num(u, "gender"),
                    "experSeq", num(lv, "experLevelSeq"), "experUrl", str(lv, "experUrl"), "charmSeq", num(lv, "charmLevelSeq"),
                    "charmUrl", str(lv, "charmUrl"), "hasPrettyNo", false, "rankHide", 0, "seqNo", seq++, "totalNum", e.getValue(),
                    "rankDay", Store.date(Store.now(), "yyyy-MM-dd"), "updateTime", Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss"),
                    "roomTitle", in == null ? "" : str(st.rooms.get(in), "title")));
        }
        return out;
    }

    /** Headlines: the big gifts, newest first (HeadGift / TopLineVo). */
    static JsonArray headlines(Store st, int limit) {
        JsonArray out = new JsonArray();
        List<JsonObject> recs = GiftApi.records(st);
        for (int i = recs.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject g = recs.get(i);
            if (num(g, "totalValue") < 520) continue;
            JsonObject from = st.users.get(num(g, "uid")), to = st.users.get(num(g, "targetUid"));
            JsonObject gift = GiftApi.gift(st, num(g, "giftId"));
            JsonObject notify = o("sendUserUid", num(g, "uid"), "sendUserNick", str(from, "nick"), "sendUserAvatar", str(from, "avatar"),
                    "recvUserUid", num(g, "targetUid"), "recvUserNick", str(to, "nick"), "recvUserAvatar", str(to, "avatar"),
                    "giftId", num(g, "giftId"), "giftName", str(gift, "giftName"), "giftUrl", str(gift, "giftUrl"), "giftNum", num(g, "giftNum"),
                    "roomUid", num(g, "roomUid"), "msg", str(g, "msg"), "levelNum", 1, "notifyStaySecond", 5,
                    "isFullScreen", num(g, "totalValue") >= 5200, "isSendMsg", true, "isSkipRoom", num(g, "roomUid") > 0);
            out.add(o("img", str(gift, "giftUrl"), "publishTime", num(g, "time"), "title",
                    str(from, "nick") + " 送给 " + str(to, "nick") + " " + str(gift, "giftName") + "x" + num(g, "giftNum"),
                    "roomUid", String.valueOf(num(g, "roomUid")), "giftNotifyVo", notify));
        }
        return out;
    }
}
