/*
 * Stand-in for the app's own backend: users (UserModel, AttentionModel, PraiseModel, ContactModel,
 * InviteRepository, IMFriendModel, NobleDataManager): user info and edits, photos, random nicks,
 * search, follows and fans, invite codes, private-chat limits, nobles.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

/**
 * Registers the user routes on the given server; each handler reads and changes the JSON records
 * held in the Store directly, so an edit, follow or invite shows in the next call without any
 * further step.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(BackendServer s, Store st) {
        s.on("api/web/user/query", r -> st.userView(r.uidOr("uid")));
        s.on("api/web/user/getSimpleUserByUid", r -> st.userView(r.needL("uid")));
        s.on("api/web/user/getSimpleUser", r -> {
            JsonObject u = st.userByErbanNo(r.needL("bearId"));
            if (u == null) throw new ApiError(404, "用户不存在");
            return st.userView(num(u, "uid"));
        });
        s.on("api/web/user/list", r -> {
            JsonArray out = new JsonArray();
            for (long uid : r.ids("uids")) if (st.users.containsKey(uid)) out.add(st.userView(uid));
            return out;
        });
        s.on("search/user", r -> {
            String key = r.need("key").trim();
            for (JsonObject u : st.users.values()) {
                if (String.valueOf(num(u, "erbanNo")).equals(key) || String.valueOf(num(u, "uid")).equals(key)) return st.userView(num(u, "uid"));
            }
            for (JsonObject u : st.users.values()) {
                if (!str(u, "nick").isEmpty() && str(u, "nick").contains(key)) return st.userView(num(u, "uid"));
            }
            throw new ApiError(404, "没有找到该用户");
        });
        // No edit waits for review here: an edit shows at once, so nothing is pending.
        s.on("api/web/check/user", r -> o("check", false, "checkUser", null));

        s.on("api/web/user/updateUser", r -> update(st, r));
        s.on("api/web/user/update", r -> update(st, r));
        s.on("api/web/user/saveUser", r -> {
            JsonObject u = st.user(r.uidOr("uid"));
            boolean complete = !str(u, "nick").isEmpty() && (num(u, "gender") == 1 || num(u, "gender") == 2);
            if (!complete) throw new ApiError(1600, "请先完善资料");
            return true;
        });
        s.on("api/web/user/getGenderTime", r -> num(st.acct(r.uidOr("uid")), "genderTimes"));
        s.on("api/web/user/updateGender", r -> {
            long uid = r.myUid();
            JsonObject a = st.acct(uid);
            if (num(a, "genderTimes") <= 0) throw new ApiError(1601, "性别只能修改一次");
            int g = r.i("gender", 0);
            if (g != 1 && g != 2) throw new ApiError(400, "性别错误");
            a.addProperty("genderTimes", num(a, "genderTimes") - 1);
            st.user(uid).addProperty("gender", g);
            return true;
        });
        s.on("userRandom/getNickname", r -> {
            JsonArray a = st.arr("randomNicks");
            return a.size() == 0 ? "用户" + st.random.nextInt(100000) : a.get(st.random.nextInt(a.size())).getAsString() + st.random.nextInt(100);
        });
        s.on("userRandom/getAvatar", r -> st.url("/static/avatar/random_" + (1 + st.random.nextInt(8)) + ".png"));
        s.on("userRandom/getConfig", r -> o("nick", true, "avatar", true));

        // ---- photos ----
        s.on("api/web/photo/upload", r -> {
            JsonObject u = r.me();
            JsonArray photos = u.getAsJsonArray("privatePhoto");
            for (String url : r.need("photoStr").split(",")) {
                if (!url.trim().isEmpty()) photos.add(o("pid", st.id(), "photoUrl", url.trim(), "createTime", Store.now()));
            }
            return "上传成功";
        });
        s.on("api/web/photo/delPhoto", r -> deletePhotos(r, List.of(r.needL("pid"))));
        s.on("api/web/photo/delPhotos", r -> deletePhotos(r, r.ids("pids")));

        // ---- follows ----
        s.on("api/web/fans/addFocus", r -> {
            long me = r.myUid(), target = r.needL("focusUid");
            st.user(target);
            if (me == target) throw new ApiError(400, "不能关注自己");
            st.following(me).add(target);
            return focusResult(st, target);
        });
        s.on("api/web/fans/cancelFocus", r -> {
            long target = r.needL("focusUid");
            st.following(r.myUid()).remove(target);
            return focusResult(st, target);
        });
        s.on("api/web/fans/isFocused", r -> st.following(r.uidOr("uid")).contains(r.needL("focusUid")));
        s.on("api/web/fans/followList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (long uid : reversed(st.following(r.uidOr("uid")))) all.add(attention(st, uid));
            return Store.list(Store.page(all, r.page(), r.pageSize()));
        });
        s.on("api/web/fans/fansList", r -> {
            long me = r.uidOr("uid");
            List<JsonObject> all = new ArrayList<>();
            for (long uid : reversed(st.fans(me))) {
                JsonObject f = st.brief(uid);
                f.addProperty("valid", st.following(me).contains(uid));
                f.addProperty("fansNum", st.fans(uid).size());
                all.add(f);
            }
            return Store.list(Store.page(all, r.page(), r.pageSize()));
        });
        s.on("api/web/fans/search/fans", r -> {
            long me = r.uidOr("uid");
            String key = r.s("searchKey", "").trim();
            java.util.Set<Long> related = new java.util.LinkedHashSet<>(st.following(me));
            related.addAll(st.fans(me));
            JsonArray out = new JsonArray();
            for (long uid : related) {
                JsonObject u = st.users.get(uid);
                if (u != null && (str(u, "nick").contains(key) || String.valueOf(num(u, "erbanNo")).equals(key))) out.add(st.brief(uid));
            }
            return out;
        });
        // the older "like" calls are the same follow relation
        s.on("fans/like", r -> {
            long me = r.myUid(), target = r.needL("likedUid");
            st.user(target);
            if ("2".equals(r.s("type"))) st.following(me).remove(target);
            else st.following(me).add(target);
            return "操作成功";
        });
        s.on("fans/fdelete", r -> {
            st.following(r.myUid()).remove(r.needL("likedUid"));
            return "取消成功";
        });
        s.on("fans/islike", r -> st.following(r.uidOr("uid")).contains(r.needL("isLikeUid")));
        s.on("fans/following", r -> {
            JsonArray out = new JsonArray();
            for (long uid : reversed(st.following(r.uidOr("uid")))) out.add(attention(st, uid));
            return out.toString();
        });
        s.on("fans/batchFollow", r -> {
            long me = r.myUid();
            for (long t : r.ids("targetUids")) if (t != me && st.users.containsKey(t)) st.following(me).add(t);
            return "关注成功";
        });

        // ---- newest users / recommendations ----
        s.on("user/list/new", r -> {
            Long me = r.authUid();
            List<JsonObject> all = new ArrayList<>(st.users.values());
            all.removeIf(u -> str(u, "nick").isEmpty() || (r.has("gender") && r.i("gender", 0) != 0 && num(u, "gender") != r.i("gender", 0)));
            all.sort(Comparator.comparingLong((JsonObject u) -> num(u, "createTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : Store.page(all, r.page(), r.pageSize())) {
                long uid = num(u, "uid");
                JsonObject v = st.brief(uid);
                v.addProperty("createTime", num(u, "createTime"));
                v.addProperty("fansNum", st.fans(uid).size());
                v.addProperty("followNum", st.following(uid).size());
                v.addProperty("isLike", me != null && st.following(me).contains(uid));
                v.addProperty("isActive", st.inRoom.containsKey(uid));
                out.add(v);
            }
            return Store.list(out);
        });
        s.on("user/recoms", r -> {
            long me = r.myUid();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.users.values()) {
                long uid = num(u, "uid");
                if (uid != me && !st.following(me).contains(uid) && !str(u, "nick").isEmpty() && out.size() < r.i("size", 6)) {
                    JsonObject v = st.brief(uid);
                    v.addProperty("fansNum", st.fans(uid).size());
                    out.add(v);
                }
            }
            return out;
        });

        // ---- invite codes ----
        s.on("user/shareCode", r -> inviteCode(st, r.myUid()));
        s.on("api/web/user/invite/code", r -> o("inviteCode", inviteCode(st, r.myUid())));
        s.on("api/web/user/invite/status", r -> !str(st.acct(r.myUid()), "invitedBy").isEmpty());
        s.on("api/web/user/invite/save", r -> {
            long me = r.myUid();
            JsonObject a = st.acct(me);
            if (!str(a, "invitedBy").isEmpty()) throw new ApiError(1700, "已填写过邀请码");
            String code = r.need("inviteCode").trim().toUpperCase(Locale.ROOT);
            for (long uid : st.users.keySet()) {
                if (uid != me && inviteCode(st, uid).equals(code)) {
                    a.addProperty("invitedBy", uid);
                    return "保存成功";
                }
            }
            throw new ApiError(1701, "邀请码不存在");
        });

        // ---- private chat limit: open between mutual follows, to someone who follows me, or above the level ----
        s.on("api/web/canChat", r -> {
            long me = r.uidOr("uid"), target = r.needL("targetUid");
            int needLevel = (int) num(st.obj("init"), "privateChatLevelNo");
            boolean can = st.following(target).contains(me) || num(st.levelVo(me), "experLevelSeq") >= needLevel
                    || num(st.user(me), "platformRole") == 1;
            return new BackendServer.Envelope(200, can ? "" : "财富等级达到" + needLevel + "级才能私聊",
                    o("canChat", can, "useNum", 0, "userTimes", can ? 0 : 1, "replyTimes", 0, "errMsg", ""));
        });

        s.on("noble/users/get", r -> {
            JsonObject u = st.user(r.uidOr("uid"));
            if (!u.has("nobleInfo")) throw new ApiError(404, "未开通贵族");
            return u.get("nobleInfo");
        });
    }

    private static List<Long> reversed(java.util.Collection<Long> c) {
        List<Long> l = new ArrayList<>(c);
        java.util.Collections.reverse(l);
        return l;
    }

    static JsonObject attention(Store st, long uid) {
        JsonObject v = st.brief(uid);
        v.addProperty("fansNum", st.fans(uid).size());
        Long room = st.inRoom.get(uid);
        v.add("userInRoom", room == null || !st.rooms.containsKey(room) ? null : RoomApi.roomView(st, room));
        return v;
    }

    private static JsonObject focusResult(Store st, long target) {
        return o("followNum", st.following(target).size(), "fansNum", st.fans(target).size());
    }

    static String inviteCode(Store st, long uid) {
        return Long.toString(uid * 7919 + 104729, 36).toUpperCase(Locale.ROOT);
    }

    private static Object deletePhotos(Req r, List<Long> pids) {
        JsonArray photos = r.me().getAsJsonArray("privatePhoto");
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (pids.contains(num(photos.get(i).getAsJsonObject(), "pid"))) photos.remove(i);
        }
        return "删除成功";
    }

    private static Object update(Store st, Req r) {
        JsonObject u = r.me();
        long uid = num(u, "uid");
        if (r.has("uid") && r.l("uid") != uid) throw new ApiError(403, "只能修改自己的资料");
        for (String k : new String[]{"nick", "avatar"}) if (r.has(k)) u.addProperty(k, r.s(k));
        for (String k : new String[]{"signture", "userVoice", "region", "userDesc"}) {
            if (r.params.containsKey(k)) u.addProperty(k, r.s(k) == null ? "" : r.s(k));
        }
        if (r.has("voiceDura")) u.addProperty("voiceDura", r.i("voiceDura", 0));
        if (r.has("gender")) {
            int g = r.i("gender", 0);
            if (num(u, "gender") == 0 && (g == 1 || g == 2)) u.addProperty("gender", g);
        }
        if (r.has("birth")) {
            String b = r.s("birth");
            try {
                long millis = b.matches("\\d{9,}") ? Long.parseLong(b) : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(b).getTime();
                u.addProperty("birth", millis);
                u.addProperty("birthStr", Store.date(millis, "yyyy-MM-dd"));
            } catch (ParseException | NumberFormatException e) {
                throw new ApiError(400, "生日格式错误");
            }
        }
        if (r.has("shareCode") || r.has("inviteCode")) {
            JsonObject a = st.acct(uid);
            String code = r.s("shareCode", r.s("inviteCode"));
            for (long other : st.users.keySet()) {
                if (other != uid && inviteCode(st, other).equalsIgnoreCase(code) && str(a, "invitedBy").isEmpty()) a.addProperty("invitedBy", other);
            }
        }
        if (!str(u, "nick").isEmpty() && num(u, "gender") != 0) {
            u.addProperty("newUser", false);
            u.addProperty("defUser", 0);
        }
        JsonElement v = st.userView(uid);
        return v;
    }
}
