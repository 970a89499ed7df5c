/*
 * Stand-in for the app's own backend: voice works, the "friend circle" (FCApi, ShareModel
 * .reportShareVoiceData): publish, browse, play, like, comment, share, notices, background music.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class WorksApi {

    private WorksApi() {
    }

    static List<JsonObject> works(Store st) {
        return st.table("works");
    }

    static void register(BackendServer s, Store st) {
        for (JsonObject w : works(st)) {
            if (!w.has("likes")) w.add("likes", new JsonArray());
            if (!w.has("createTime")) w.addProperty("createTime", Store.now() - 7200000L);
            if (!w.has("isPublic")) w.addProperty("isPublic", true);
        }

        s.on("works/refresh", r -> {
            Long me = r.authUid();
            List<JsonObject> pub = Store.filter(works(st), w -> bool(w, "isPublic"));
            Collections.shuffle(pub, st.random);
            JsonArray out = new JsonArray();
            for (JsonObject w : pub.subList(0, Math.min(r.i("size", 10), pub.size()))) out.add(view(st, w, me));
            return out;
        });
        s.on("works/get", r -> view(st, work(st, r.need("worksId")), r.authUid()));
        s.on("works/follows", r -> {
            long me = r.myUid();
            List<JsonObject> mine = Store.filter(works(st), w -> st.following(me).contains(num(w, "uid")) && bool(w, "isPublic"));
            return views(st, newest(mine), r, me);
        });
        s.on("works/queryByUser", r -> {
            Long me = r.authUid();
            long target = r.l("targetUid", me == null ? 0 : me);
            List<JsonObject> mine = Store.filter(works(st), w -> num(w, "uid") == target && (bool(w, "isPublic") || (me != null && me == target)));
            return views(st, newest(mine), r, me);
        });
        s.on("works/likeList", r -> {
            Long me = r.authUid();
            long target = r.l("targetUid", me == null ? 0 : me);
            List<JsonObject> liked = Store.filter(works(st), w -> contains(w.getAsJsonArray("likes"), target));
            return views(st, newest(liked), r, me);
        });
        s.on("works/total", r -> {
            Long me = r.authUid();
            long target = r.l("targetUid", me == null ? 0 : me);
            long count = 0, likes = 0, liked = 0;
            for (JsonObject w : works(st)) {
                if (num(w, "uid") == target) {
                    count++;
                    likes += w.getAsJsonArray("likes").size();
                }
                if (contains(w.getAsJsonArray("likes"), target)) liked++;
            }
            return o("uid", target, "worksCount", count, "worksNum", count, "likeCount", likes, "likeWorksCount", liked, "likeNum", liked);
        });
        s.on("works/check", r -> {
            r.myUid();
            return "可以发布";
        });
        s.on("works/save", r -> {
            long me = r.myUid();
            if (!r.has("url")) throw new ApiError(400, "请先录制作品");
            String id = String.valueOf(st.id());
            works(st).add(o("id", id, "uid", me, "url", r.s("url"), "cover", r.s("cover", ""), "duration", r.l("duration", 0),
                    "content", MomentApi.filter(st, r.s("content", "")), "topic", r.s("topic", ""), "address", r.s("address", ""),
                    "atUids", r.s("atUids", ""), "isPublic", !"0".equals(r.s("isPublic", "1")) && !"false".equals(r.s("isPublic")),
                    "likes", new JsonArray(), "plays", 0, "shares", 0, "status", 1, "createTime", Store.now()));
            for (long at : r.ids("atUids")) notice(st, at, me, id, 2, 1, r.s("content", ""));
            return id;
        });
        s.on("works/del", r -> {
            long me = r.myUid();
            JsonObject w = work(st, r.need("worksId"));
            if (num(w, "uid") != me) throw new ApiError(403, "只能删除自己的作品");
            works(st).remove(w);
            return null;
        });
        s.on("works/like", r -> {
            long me = r.myUid();
            JsonObject w = work(st, r.need("worksId"));
            JsonArray likes = w.getAsJsonArray("likes");
            if (contains(likes, me)) {
                for (int i = likes.size() - 1; i >= 0; i--) if (likes.get(i).getAsLong() == me) likes.remove(i);
                return "已取消";
            }
            likes.add(me);
            notice(st, num(w, "uid"), me, str(w, "id"), 1, 1, "");
            return "点赞成功";
        });
        s.on("works/play", r -> {
            JsonObject w = work(st, r.need("worksId"));
            w.addProperty("plays", num(w, "plays") + 1);
            return "ok";
        });
        s.on("works/share", r -> {
            JsonObject w = work(st, r.need("worksId"));
            w.addProperty("shares", num(w, "shares") + 1);
            return null;
        });

        // ---- comments ----
        s.on("works/comment/list", r -> {
            Long me = r.authUid();
            String id = r.need("worksId");
            List<JsonObject> top = Store.filter(st.table("worksComments"), c -> str(c, "worksId").equals(id) && str(c, "parentId").isEmpty());
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.page(newest(top), r.page(), r.pageSize())) out.add(commentView(st, c, me, true));
            return out;
        });
        s.on("works/comment/reply/list", r -> {
            Long me = r.authUid();
            String id = r.need("commentId");
            List<JsonObject> replies = Store.filter(st.table("worksComments"), c -> str(c, "parentId").equals(id));
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.page(replies, r.page(), r.pageSize())) out.add(commentView(st, c, me, false));
            return out;
        });
        s.on("works/comment/barrage/list", r -> {
            String id = r.need("worksId");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.table("worksComments")) if (str(c, "worksId").equals(id)) out.add(commentView(st, c, null, false));
            return out;
        });
        s.on("works/comment/save", r -> {
            long me = r.myUid();
            JsonObject w = work(st, r.need("worksId"));
            String content = r.s("content", "").trim();
            if (content.isEmpty()) throw new ApiError(400, "评论不能为空");
            String parent = r.s("pCommentId", "");
            if ("0".equals(parent)) parent = "";
            long target = r.l("targetUid", num(w, "uid"));
            JsonObject c = o("id", String.valueOf(st.id()), "uid", me, "worksId", str(w, "id"), "parentId", parent, "targetUid", target,
                    "content", MomentApi.filter(st, content), "createTime", Store.now(), "likes", new JsonArray(), "type", r.i("type", 1));
            st.table("worksComments").add(c);
            notice(st, target, me, str(w, "id"), 3, parent.isEmpty() ? 1 : 2, content);
            for (long at : r.ids("atUids")) notice(st, at, me, str(w, "id"), 2, 2, content);
            return commentView(st, c, me, false);
        });
        s.on("works/comment/del", r -> {
            long me = r.myUid();
            String id = r.need("commentId");
            JsonObject c = null;
            for (JsonObject x : st.table("worksComments")) if (str(x, "id").equals(id)) c = x;
            if (c == null) throw new ApiError(404, "评论不存在");
            JsonObject w = work(st, str(c, "worksId"));
            if (num(c, "uid") != me && num(w, "uid") != me) throw new ApiError(403, "不能删除别人的评论");
            st.table("worksComments").removeIf(x -> str(x, "id").equals(id) || str(x, "parentId").equals(id));
            return "删除成功";
        });
        s.on("works/comment/like", r -> {
            long me = r.myUid();
            String id = r.need("commentId");
            for (JsonObject c : st.table("worksComments")) {
                if (!str(c, "id").equals(id)) continue;
                JsonArray likes = c.getAsJsonArray("likes");
                if (contains(likes, me)) {
                    for (int i = likes.size() - 1; i >= 0; i--) if (likes.get(i).getAsLong() == me) likes.remove(i);
                } else {
                    likes.add(me);
                }
                return "操作成功";
            }
            throw new ApiError(404, "评论不存在");
        });

        // ---- notices ----
        s.on("works/msg/counter", r -> {
            long me = r.uidOr("uid");
            long at = 0, comment = 0, like = 0;
            for (JsonObject n : st.table("worksNotices")) {
                if (num(n, "targetUid") != me || bool(n, "read")) continue;
                if (num(n, "type") == 3) comment++;
                else if (num(n, "type") == 1) like++;
                else at++;
            }
            return o("uid", me, "atCount", at, "commentCount", comment, "likeCount", like);
        });
        s.on("works/msg/list", r -> {
            long me = r.uidOr("uid");
            int type = r.i("type", 0);
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> all = st.table("worksNotices");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i);
                if (num(n, "targetUid") == me && (type == 0 || num(n, "type") == type)) {
                    n.addProperty("read", true);
                    JsonObject v = n.deepCopy();
                    boolean gone = works(st).stream().noneMatch(w -> str(w, "id").equals(str(n, "worksId")));
                    v.addProperty("refIsDeleted", gone);
                    mine.add(v);
                }
            }
            return Store.list(Store.page(mine, r.page(), r.pageSize()));
        });
        // FCModel.testSendSysMsg reads TestSysMsgMengshengBean at the top level (no envelope)
        s.on("works/test/send", r -> new BackendServer.Raw("application/json; charset=utf-8", Store.GSON.toJson(
                o("to", r.s("to", ""), "title", r.s("title", ""), "content", r.s("content", ""), "sent", false))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // ---- background music ----
        s.on("backgroundmusic/group", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("bgmCatalogs")) {
                JsonObject c = e.getAsJsonObject();
                out.add(o("catalog", c, "musicList", Store.list(Store.filter(st.arr("bgm"), m -> num(m, "catalogId") == num(c, "id")))));
            }
            return out;
        });
        s.on("backgroundmusic/query", r -> {
            List<JsonObject> list = Store.filter(st.arr("bgm"), m -> !r.has("catalogId") || num(m, "catalogId") == r.l("catalogId"));
            return Store.list(Store.page(list, r.page(), r.pageSize()));
        });
    }

    private static boolean contains(JsonArray a, long v) {
        for (JsonElement e : a) if (e.getAsLong() == v) return true;
        return false;
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        return out;
    }

    private static JsonObject work(Store st, String id) {
        for (JsonObject w : works(st)) if (str(w, "id").equals(id)) return w;
        throw new ApiError(404, "作品不存在或已删除");
    }

    private static JsonArray views(Store st, List<JsonObject> l, Req r, Long me) {
        JsonArray out = new JsonArray();
        for (JsonObject w : Store.page(l, r.page(), r.pageSize())) out.add(view(st, w, me));
        return out;
    }

    static JsonObject view(Store st, JsonObject w, Long me) {
        long uid = num(w, "uid");
        JsonObject u = st.users.get(uid);
        Long in = st.inRoom.get(uid);
        JsonArray likes = w.getAsJsonArray("likes");
        long comments = st.table("worksComments").stream().filter(c -> str(c, "worksId").equals(str(w, "id"))).count();
        boolean like = me != null && contains(likes, me), follow = me != null && st.following(me).contains(uid);
        return o("id", str(w, "id"), "uid", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "gender", num(u, "gender"),
                "url", str(w, "url"), "cover", str(w, "cover"), "duration", num(w, "duration"), "content", str(w, "content"),
                "topic", str(w, "topic"), "address", str(w, "address"), "likeCount", likes.size(), "commentCount", comments,
                "shareCount", num(w, "shares"), "playCount", num(w, "plays"), "playTime", num(w, "plays"), "like", like, "isLike", like,
                "follow", follow, "isFollow", follow, "userInRoomUid", in == null ? 0 : in, "status", num(w, "status"),
                "isPublic", bool(w, "isPublic"), "createTime", num(w, "createTime"));
    }

    private static JsonObject commentView(Store st, JsonObject c, Long me, boolean withReplies) {
        JsonObject u = st.users.get(num(c, "uid")), t = st.users.get(num(c, "targetUid"));
        JsonObject w = null;
        for (JsonObject x : works(st)) if (str(x, "id").equals(str(c, "worksId"))) w = x;
        List<JsonObject> replies = Store.filter(st.table("worksComments"), x -> str(x, "parentId").equals(str(c, "id")));
        JsonArray rs = new JsonArray();
        if (withReplies) for (JsonObject x : replies.subList(0, Math.min(2, replies.size()))) rs.add(commentView(st, x, me, false));
        JsonArray likes = c.getAsJsonArray("likes");
        return o("id", str(c, "id"), "uid", num(c, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "targetUid", num(c, "targetUid"),
                "targetNick", str(t, "nick"), "content", str(c, "content"), "worksId", str(c, "worksId"), "parentId", str(c, "parentId"),
                "createTime", num(c, "createTime"), "isAuthor", w != null && num(w, "uid") == num(c, "uid"), "isLike", me != null && contains(likes, me),
                "likeCount", likes.size(), "replyCount", replies.size(), "replies", rs, "worksUid", w == null ? 0 : num(w, "uid"), "type", num(c, "type"));
    }

    /** type (the kind) 1 like, 2 @, 3 comment; refType (what it is on) 1 the work, 2 a comment. */
    private static void notice(Store st, long target, long from, String worksId, int type, int refType, String content) {
        if (target == from || !st.users.containsKey(target)) return;
        JsonObject u = st.user(from);
        JsonObject w = null;
        for (JsonObject x : works(st)) if (str(x, "id").equals(worksId)) w = x;
        st.table("worksNotices").add(o("id", st.id(), "targetUid", target, "sourceUid", from, "sourceNick", str(u, "nick"),
                "sourceAvatar", str(u, "avatar"), "type", type, "refType", refType, "content", content, "worksId", worksId,
                "cover", str(w, "cover"), "createTime", Store.now(), "read", false));
    }
}
