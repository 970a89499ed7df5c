/*
 * Stand-in for the app's own backend: moments (MomentDataFetcher, MomentDetailDataFetcher,
 * MomentPublishRepository, HistoryMsgDataFetcher) and the public chat hall's server side
 * (PublicChatHallModel: the text filter, which also keeps the hall's text messages, and the
 * "my messages" / "@ me" history).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

/**
 * Registers moment and public-chat-hall handlers that keep all their data in Store tables:
 * moments, momentComments, momentNotices and hallMessages. register first fills in missing
 * timestamps and empty likes and dynamicResList arrays on seeded rows, because like, view and
 * notice call getAsJsonArray on them. Feeds come from visible, which filters by type and sorts
 * newest first. They are then paged either by page number or by a dynamicId cursor, and each row
 * passes through view, which joins in user data, likes and comment counts. Likes, comments and
 * replies call notice, which stores a notice and sends an IM notification unless actor and target
 * are the same; filter stars out sensitive words in published text.
 */
final class MomentApi {

    private MomentApi() {
    }

    static List<JsonObject> moments(Store st) {
        return st.table("moments");
    }

    static List<JsonObject> hallMessages(Store st) {
        return st.table("hallMessages");
    }

    static void register(BackendServer s, Store st) {
        for (JsonObject m : moments(st)) {
            if (!m.has("publishTime")) m.addProperty("publishTime", Store.now() - 3600000L * num(m, "hoursAgo"));
            if (!m.has("likes")) m.add("likes", new JsonArray());
            if (!m.has("dynamicResList")) m.add("dynamicResList", new JsonArray());
        }
        int seq = 0;
        for (JsonObject c : st.table("momentComments")) if (num(c, "publishTime") == 0) c.addProperty("publishTime", Store.now() - 600000L + 60000L * seq++);
        List<JsonObject> hall = hallMessages(st);
        for (int i = 0; i < hall.size(); i++) {
            JsonObject m = hall.get(i);
            if (num(m, "time") == 0) {
                m.addProperty("time", Store.now() - 60000L * (hall.size() - i));
                m.addProperty("msgTimestamp", num(m, "time"));
            }
        }

        // ---- feeds ----
        s.on("api/web/dynamic/square/newestDynamics", r -> cursorPage(st, r, x -> true));
        s.on("api/web/dynamic/square/followerDynamics", r -> {
            long me = r.myUid();
            return cursorPage(st, r, x -> st.following(me).contains(num(x, "uid")));
        });
        s.on("api/web/dynamic/square/recommendDynamics", r -> {
            Long me = r.authUid();
            List<JsonObject> all = visible(st, r.s("types"), x -> true);
            all.sort((a, b) -> Long.compare(score(b), score(a)));
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.page(all, r.page(), r.pageSize())) out.add(view(st, m, me));
            return out;
        });
        s.on("api/web/dynamic/getMyDynamic", r -> {
            long owner = r.needL("uid");
            Long me = r.authUid();
            List<JsonObject> all = visible(st, r.s("types"), x -> num(x, "uid") == owner);
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.page(all, r.page(), r.pageSize())) out.add(view(st, m, me));
            return out;
        });
        s.on("api/web/dynamic/square/detail", r -> view(st, moment(st, r.needL("dynamicId")), r.authUid()));

        // ---- publish, like, delete ----
        s.on("api/web/dynamic/square/publish", r -> {
            long me = r.myUid();
            if (r.has("uid") && r.l("uid") != me) throw new ApiError(403, "只能以自己的身份发布");
            String content = r.s("content", "").trim();
            JsonArray res = new JsonArray();
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("resList")) {
                for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("resList")) {
                    JsonObject x = e.getAsJsonObject();
                    res.add(o("resUrl", str(x, "resUrl"), "cover", str(x, "cover"), "format", str(x, "format"),
                            "width", num(x, "width"), "height", num(x, "height"), "resDuration", num(x, "resDuration")));
                }
            }
            if (content.isEmpty() && res.size() == 0) throw new ApiError(400, "动态内容不能为空");
            boolean first = Store.filter(moments(st), x -> num(x, "uid") == me).isEmpty();
            long id = maxId(st) + 1;
            moments(st).add(o("dynamicId", id, "uid", me, "content", filter(st, content), "type", r.i("type", res.size() > 0 ? 2 : 0),
                    "publishTime", Store.now(), "likes", new JsonArray(), "dynamicResList", res, "status", 1, "scene", "",
                    "isFirstDynamic", first));
            return String.valueOf(id);
        });
        s.on("api/web/dynamic/like", r -> {
            long me = r.myUid();
            JsonObject m = moment(st, r.needL("dynamicId"));
            JsonArray likes = m.getAsJsonArray("likes");
            boolean like = r.i("status", 1) == 1;
            boolean had = contains(likes, me);
            if (like && !had) {
                likes.add(me);
                notice(st, num(m, "uid"), me, m, 2, "");
            } else if (!like && had) {
                for (int i = likes.size() - 1; i >= 0; i--) if (likes.get(i).getAsLong() == me) likes.remove(i);
            }
            return like ? "点赞成功" : "已取消点赞";
        });
        s.on("api/web/dynamic/delete", r -> {
            long me = r.myUid();
            JsonObject m = moment(st, r.needL("dynamicId"));
            if (num(m, "uid") != me && num(st.user(me), "platformRole") != 1) throw new ApiError(403, "只能删除自己的动态");
            moments(st).remove(m);
            st.table("momentComments").removeIf(c -> num(c, "dynamicId") == num(m, "dynamicId"));
            return "删除成功";
        });

        // ---- comments ----
        s.on("api/web/dynamic/comment/list", r -> {
            long dynamicId = r.needL("dynamicId");
            JsonObject m = moment(st, dynamicId);
            long before = r.l("timestamp", 0) <= 0 ? Long.MAX_VALUE : r.l("timestamp");
            int size = r.pageSize(), replySize = Math.max(1, r.i("replyPageSize", 2));
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : st.table("momentComments")) {
                if (num(c, "dynamicId") == dynamicId && num(c, "parentId") == 0 && num(c, "publishTime") < before) top.add(c);
            }
            top.sort((a, b) -> Long.compare(num(b, "publishTime"), num(a, "publishTime")));
            JsonArray list = new JsonArray();
            long next = 0;
            for (JsonObject c : top.subList(0, Math.min(size, top.size()))) {
                list.add(commentView(st, m, c, replySize));
                next = num(c, "publishTime");
            }
            return o("nextTimestamp", top.size() > size ? next : 0, "commentList", list);
        });
        s.on("api/web/dynamic/comment/publish", r -> {
            long me = r.myUid();
            JsonObject m = moment(st, r.needL("dynamicId"));
            String content = r.s("content", "").trim();
            if (content.isEmpty()) throw new ApiError(400, "评论不能为空");
            JsonObject c = o("commentId", st.id(), "dynamicId", num(m, "dynamicId"), "uid", me, "content", filter(st, content),
                    "publishTime", Store.now(), "parentId", 0);
            st.table("momentComments").add(c);
            notice(st, num(m, "uid"), me, m, 1, content);
            return commentView(st, m, c, 2);
        });
        s.on("api/web/dynamic/comment/reply", r -> {
            long me = r.myUid();
            JsonObject m = moment(st, r.needL("dynamicId"));
            JsonObject to = null;
            for (JsonObject c : st.table("momentComments")) if (num(c, "commentId") == r.needL("commentId")) to = c;
            if (to == null) throw new ApiError(404, "评论不存在");
            String content = r.s("content", "").trim();
            if (content.isEmpty()) throw new ApiError(400, "回复不能为空");
            long root = num(to, "parentId") == 0 ? num(to, "commentId") : num(to, "parentId");
            JsonObject c = o("commentId", st.id(), "dynamicId", num(m, "dynamicId"), "uid", me, "content", filter(st, content),
                    "publishTime", Store.now(), "parentId", root, "toUid", num(to, "uid"), "toCommentId", num(to, "commentId"));
            st.table("momentComments").add(c);
            notice(st, num(to, "uid"), me, m, 1, content);
            if (num(m, "uid") != num(to, "uid")) notice(st, num(m, "uid"), me, m, 1, content);
            return replyView(st, m, c);
        });

        // ---- interaction notices ----
        s.on("api/web/interactive/list", r -> {
            long me = r.myUid();
            long before = r.l("id", 0) <= 0 ? Long.MAX_VALUE : r.l("id");
            JsonArray out = new JsonArray();
            List<JsonObject> all = st.table("momentNotices");
            for (int i = all.size() - 1; i >= 0 && out.size() < r.pageSize(); i--) {
                JsonObject n = all.get(i);
                if (num(n, "targetUid") == me && num(n, "msgId") < before) out.add(n);
            }
            return out;
        });
        s.on("api/web/interactive/clear", r -> {
            long me = r.myUid();
            st.table("momentNotices").removeIf(n -> num(n, "targetUid") == me);
            return "已清空";
        });

        // ---- public chat hall ----
        s.on("api/web/im/filterText", r -> {
            String text = filter(st, r.s("text", ""));
            Long me = r.authUid();
            if (me != null && !text.trim().isEmpty()) {
                long roomId = num(st.obj("init"), "publicChatRoomId");
                String id = st.token();
                hallMessages(st).add(o("id", id, "uuid", id, "msgidClient", id, "roomId", roomId, "uid", me, "fromAccount", me,
                        "msgType", "TEXT", "attach", text, "content", text, "fromExt", "{}", "msgTimestamp", Store.now(), "time", Store.now()));
            }
            return text;
        });
        s.on("api/web/public/chatroom/getMsg", r -> {
            long me = r.uidOr("uid");
            String myNick = str(st.user(me), "nick");
            int type = r.i("type", 2);
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> all = hallMessages(st);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i);
                boolean hit = type == 2 ? num(m, "uid") == me : !myNick.isEmpty() && str(m, "content").contains("@" + myNick) && num(m, "uid") != me;
                if (hit) mine.add(m);
            }
            return Store.list(Store.page(mine, r.page(), r.pageSize()));
        });
    }

    // ---- helpers ----

    private static long maxId(Store st) {
        long max = 1000;
        for (JsonObject m : moments(st)) max = Math.max(max, num(m, "dynamicId"));
        return max;
    }

    private static long score(JsonObject m) {
        return m.getAsJsonArray("likes").size() * 3600000L + num(m, "publishTime");
    }

    private static boolean contains(JsonArray a, long v) {
        for (JsonElement e : a) if (e.getAsLong() == v) return true;
        return false;
    }

    static JsonObject moment(Store st, long id) {
        for (JsonObject m : moments(st)) if (num(m, "dynamicId") == id) return m;
        throw new ApiError(404, "动态不存在或已删除");
    }

    /** Newest first, filtered by the "types" param ("0,2" style; empty = all). */
    private static List<JsonObject> visible(Store st, String types, java.util.function.Predicate<JsonObject> p) {
        List<String> t = types == null || types.trim().isEmpty() ? List.of() : List.of(types.replace(" ", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : moments(st)) {
            if (p.test(m) && (t.isEmpty() || t.contains(String.valueOf(num(m, "type"))))) out.add(m);
        }
        out.sort((a, b) -> Long.compare(num(b, "publishTime"), num(a, "publishTime")));
        return out;
    }

    /** MomentResult paged by a dynamicId cursor (older than the given id). */
    private static JsonObject cursorPage(Store st, Req r, java.util.function.Predicate<JsonObject> p) {
        Long me = r.authUid();
        long cursor = r.l("dynamicId", 0);
        List<JsonObject> all = visible(st, r.s("types"), p);
        JsonArray list = new JsonArray();
        boolean past = cursor <= 0;
        for (JsonObject m : all) {
            if (!past) {
                if (num(m, "dynamicId") == cursor) past = true;
                continue;
            }
            if (list.size() >= r.pageSize()) break;
            list.add(view(st, m, me));
        }
        return o("dynamicList", list);
    }

    /** MomentInfo as the app reads it. */
    static JsonObject view(Store st, JsonObject m, Long me) {
        long uid = num(m, "uid");
        JsonObject u = st.users.get(uid);
        JsonArray likes = m.getAsJsonArray("likes");
        long comments = st.table("momentComments").stream().filter(c -> num(c, "dynamicId") == num(m, "dynamicId")).count();
        Long in = st.inRoom.get(uid);
        JsonObject hw = u == null ? null : st.userView(uid).getAsJsonObject("userHeadwear");
        return o("dynamicId", num(m, "dynamicId"), "uid", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "gender", num(u, "gender"),
                "age", RoomApi.age(u), "userLevelVo", st.levelVo(uid), "content", str(m, "content"), "type", num(m, "type"),
                "likeCount", likes.size(), "commentCount", comments, "publishTime", num(m, "publishTime"),
                "isLike", me != null && contains(likes, me), "focused", me != null && st.following(me).contains(uid),
                "onRoomUid", in == null ? 0 : in, "defUser", num(u, "defUser"), "newUser", bool(u, "newUser"),
                "isFirstDynamic", bool(m, "isFirstDynamic"), "status", num(m, "status") == 0 ? 1 : num(m, "status"), "scene", str(m, "scene"),
                "headwearPic", hw == null ? "" : str(hw, "pic"), "dynamicResList", m.getAsJsonArray("dynamicResList"));
    }

    private static JsonObject commentView(Store st, JsonObject m, JsonObject c, int replySize) {
        JsonObject u = st.users.get(num(c, "uid"));
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject x : st.table("momentComments")) if (num(x, "parentId") == num(c, "commentId")) replies.add(x);
        JsonArray list = new JsonArray();
        long next = 0;
        for (JsonObject x : replies.subList(0, Math.min(replySize, replies.size()))) {
            list.add(replyView(st, m, x));
            next = num(x, "publishTime");
        }
        return o("commentId", num(c, "commentId"), "uid", num(c, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                "landLordFlag", num(c, "uid") == num(m, "uid"), "content", str(c, "content"), "publishTime", num(c, "publishTime"),
                "replyInfo", o("nextTimestamp", replies.size() > replySize ? next : 0, "leftCount", Math.max(0, replies.size() - replySize), "replyList", list));
    }

    private static JsonObject replyView(Store st, JsonObject m, JsonObject c) {
        JsonObject u = st.users.get(num(c, "uid")), to = st.users.get(num(c, "toUid"));
        return o("replyId", num(c, "commentId"), "uid", num(c, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                "landLordFlag", num(c, "uid") == num(m, "uid"), "toUid", num(c, "toUid"), "toNick", str(to, "nick"),
                "toCommentId", num(c, "toCommentId"), "content", str(c, "content"), "publishTime", num(c, "publishTime"));
    }

    /** An interaction notice for the moment's author (actionType 1 comment, 2 like), kept for interactive/list. */
    private static void notice(Store st, long target, long from, JsonObject m, int actionType, String content) {
        if (target == from) return;
        JsonObject u = st.user(from);
        JsonArray res = m.getAsJsonArray("dynamicRes" + "List");
        st.table("momentNotices").add(o("msgId", st.id(), "targetUid", target, "uid", from, "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                "gender", num(u, "gender"), "age", RoomApi.age(u), "actionType", actionType, "msgType", actionType, "type", num(m, "type"),
                "content", str(m, "content"), "message", content, "dynamicId", num(m, "dynamicId"), "dynamicUid", num(m, "uid"),
                "targetId", num(m, "dynamicId"), "cover", res.size() > 0 ? str(res.get(0).getAsJsonObject(), "cover") : "",
                "dynamicRes", res.size() > 0 ? res.get(0) : null, "status", 1, "publishTime", Store.now()));
        // and tells the one it is for at once (MomentNotifyMsg 52/521: the moments tab's red point)
        List<JsonObject> theirs = Store.filter(st.table("momentNotices"), n -> num(n, "targetUid") == target);
        long all = theirs.size(), likes = theirs.stream().filter(n -> num(n, "actionType") == 2).count();
        st.imNotification(from, target, Store.GSON.toJson(o("first", 52, "second", 521, "message", str(u, "nick"),
                "data", o("like", likes, "comment", all - likes, "reply", 0, "share", 0, "total", all, "avatar", str(u, "avatar")))));
    }

    /** Replaces the seeded sensitive words with stars. */
    static String filter(Store st, String text) {
        String out = text;
        for (JsonElement e : st.arr("sensitiveWords")) {
            String w = e.getAsString();
            if (!w.isEmpty()) out = out.replace(w, "*".repeat(w.length()));
        }
        return out;
    }
}
