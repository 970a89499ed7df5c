/*
 * Stand-in for the app's own backend: KTV (KtvModel): each room's song queue and the KTV room list.
 * Songs come from the music library of the seed ("music", by musicId). The queue is kept per room
 * (RoomState.ktvQueue): its head is the song being sung (singingMusicVo), the rest wait in order.
 *     GET  api/web/ktv/room/music        roomUid -> {singingMusicVo, userChooseMusicVos (head = singing)}
 *     POST api/web/ktv/music/choose      musicId, uid, roomUid: queues a song (sung at once when none is)
 *     POST api/web/ktv/music/delete      musicId, uid (who chose it), roomUid: own song, or owner / admin
 *     POST api/web/ktv/music/pop         musicId, uid, roomUid: owner / admin move it next after the singing one
 *     POST api/web/ktv/music/switch      uid, roomUid: the singing song leaves, the next one is sung
 *     POST api/web/ktv/music/room/clear  uid, roomUid: owner / admin empty the queue
 *     POST api/web/ktv/music/user/clear  uid (operator), targetUid: the target's songs leave the
 *                                        operator's current room (own songs, or owner / admin)
 *     POST api/web/ktv/music/error       code, uid, message: a playback error report (kept)
 *     GET  api/web/ktv/music/list        page, pageSize: the music library as MusicInfo (no chooser)
 *     GET  api/web/ktv/music/search      key, page, pageSize: library songs whose name or singer holds key
 *     GET  api/web/ktv/room/list         type (1 newest, 2 hottest), page, pageSize: open rooms with
 *                                        the K歌 tag or a queue, with the song being sung
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class KtvApi {

    private KtvApi() {
    }

    static void register(BackendServer s, Store st) {
        s.on("api/web/ktv/room/music", r -> roomMusic(st, RoomApi.roomUidOf(st, r.needL("roomUid"))));
        s.on("api/web/ktv/music/list", r -> library(st, "", r.page(), r.pageSize()));
        s.on("api/web/ktv/music/search", r -> library(st, r.s("key", "").trim(), r.page(), r.pageSize()));
        s.on("api/web/ktv/music/choose", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            JsonObject song = Store.find(st.arr("music"), "musicId", r.needL("musicId"));
            if (song == null) throw new ApiError(404, "歌曲不存在");
            Store.RoomState rs = RoomApi.state(st, roomUid);
            for (JsonObject m : rs.ktvQueue) {
                if (num(m, "musicId") == num(song, "musicId") && num(m, "uid") == me) throw new ApiError(400, "你已点过这首歌");
            }
            rs.ktvQueue.add(musicInfo(st, song, me));
            if (rs.ktvSinging == null) rs.ktvSinging = rs.ktvQueue.get(0);
            return "点歌成功";
        });
        s.on("api/web/ktv/music/delete", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            JsonObject m = queued(st, roomUid, r.needL("musicId"), r.needL("uid"));
            if (num(m, "uid") != me) RoomApi.checkManager(st, me, roomUid);
            remove(st, roomUid, m);
            return "删除成功";
        });
        s.on("api/web/ktv/music/pop", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            RoomApi.checkManager(st, me, roomUid);
            JsonObject m = queued(st, roomUid, r.needL("musicId"), r.needL("uid"));
            Store.RoomState rs = RoomApi.state(st, roomUid);
            if (m == rs.ktvSinging) throw new ApiError(400, "这首歌正在演唱");
            rs.ktvQueue.remove(m);
            rs.ktvQueue.add(rs.ktvSinging == null ? 0 : Math.min(1, rs.ktvQueue.size()), m);
            m.addProperty("operationUid", me);
            m.addProperty("operationNick", str(st.user(me), "nick"));
            return "置顶成功";
        });
        s.on("api/web/ktv/music/switch", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            Store.RoomState rs = RoomApi.state(st, roomUid);
            if (rs.ktvSinging != null && num(rs.ktvSinging, "uid") != me) RoomApi.checkManager(st, me, roomUid);
            if (rs.ktvSinging != null) rs.ktvQueue.remove(rs.ktvSinging);
            rs.ktvSinging = rs.ktvQueue.isEmpty() ? null : rs.ktvQueue.get(0);
            return "切歌成功";
        });
        s.on("api/web/ktv/music/room/clear", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            RoomApi.checkManager(st, me, roomUid);
            Store.RoomState rs = RoomApi.state(st, roomUid);
            rs.ktvQueue.clear();
            rs.ktvSinging = null;
            return "已清空";
        });
        s.on("api/web/ktv/music/user/clear", r -> {
            long me = r.myUid();
            long target = r.needL("targetUid");
            Long roomUid = st.inRoom.get(me);
            if (roomUid == null) throw new ApiError(400, "你不在房间内");
            if (target != me) RoomApi.checkManager(st, me, roomUid);
            for (JsonObject m : new ArrayList<>(RoomApi.state(st, roomUid).ktvQueue)) {
                if (num(m, "uid") == target) remove(st, roomUid, m);
            }
            return "已删除";
        });
        s.on("api/web/ktv/music/error", r -> {
            st.table("ktvErrors").add(o("uid", r.l("uid"), "code", r.l("code"), "message", r.s("message", ""), "time", Store.now()));
            return "已上报";
        });
        s.on("api/web/ktv/room/list", r -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : RoomApi.openRooms(st, 0)) {
                long uid = num(room, "uid");
                if ("K歌".equals(str(RoomApi.tag(st, num(room, "tagId")), "name")) || !RoomApi.state(st, uid).ktvQueue.isEmpty()) rooms.add(room);
            }
            if (r.i("type", 2) == 1) rooms.sort(Comparator.comparingLong((JsonObject x) -> num(x, "openTime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject room : Store.page(rooms, r.page(), r.pageSize())) {
                long uid = num(room, "uid");
                JsonObject singing = RoomApi.state(st, uid).ktvSinging;
                out.add(o("roomId", num(room, "roomId"), "roomUid", uid, "title", str(room, "title"), "avatar", str(st.users.get(uid), "avatar"),
                        "onlineNum", RoomApi.state(st, uid).online.size(), "singingMusicName", singing == null ? "" : str(singing, "musicName")));
            }
            return out;
        });
    }

    private static JsonObject roomMusic(Store st, long roomUid) {
        Store.RoomState rs = RoomApi.state(st, roomUid);
        return o("singingMusicVo", rs.ktvSinging, "userChooseMusicVos", Store.list(rs.ktvQueue));
    }

    private static JsonObject queued(Store st, long roomUid, long musicId, long uid) {
        for (JsonObject m : RoomApi.state(st, roomUid).ktvQueue) if (num(m, "musicId") == musicId && num(m, "uid") == uid) return m;
        throw new ApiError(404, "歌曲不在点歌列表中");
    }

    private static void remove(Store st, long roomUid, JsonObject m) {
        Store.RoomState rs = RoomApi.state(st, roomUid);
        rs.ktvQueue.remove(m);
        if (m == rs.ktvSinging) rs.ktvSinging = rs.ktvQueue.isEmpty() ? null : rs.ktvQueue.get(0);
    }

    /** A page of the library songs whose name or singer holds key (all when key is empty). */
    private static JsonArray library(Store st, String key, int page, int pageSize) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : st.arr("music")) {
            JsonObject m = songInfo(e.getAsJsonObject());
            if (key.isEmpty() || str(m, "musicName").contains(key) || str(m, "singer").contains(key)) hits.add(m);
        }
        return Store.list(Store.page(hits, page, pageSize));
    }

    /** A library song as the app's MusicInfo reads it, chosen by uid. */
    private static JsonObject musicInfo(Store st, JsonObject song, long uid) {
        JsonObject u = st.user(uid);
        JsonObject m = songInfo(song);
        m.addProperty("uid", uid);
        m.addProperty("userNick", str(u, "nick"));
        m.addProperty("avatar", str(u, "avatar"));
        m.addProperty("operationUid", uid);
        m.addProperty("operationNick", str(u, "nick"));
        return m;
    }

    /** A library song as the app's MusicInfo reads it, with no chooser. */
    private static JsonObject songInfo(JsonObject song) {
        long seconds = num(song, "duration") / 1000;
        StringBuilder singer = new StringBuilder();
        JsonElement names = song.get("artistNames");
        if (names != null && names.isJsonArray()) {
            for (JsonElement n : names.getAsJsonArray()) singer.append(singer.length() == 0 ? "" : "/").append(n.getAsString());
        }
        return o("musicId", num(song, "musicId"), "musicName", str(song, "songName"), "singer", singer.toString(),
                "musicUrl", str(song, "remoteUri"), "cover", str(song, "songAlbumCover"),
                "duration", seconds, "durationFormat", String.format("%02d:%02d", seconds / 60, seconds % 60),
                "uploader", str(song, "uploader"));
    }
}
