/*
 * Stand-in for the app's own backend: the room ranks (RoomContributeListModel, RoomCharmModel,
 * RoomRankModel), all computed from the gifts sent in rooms (GiftApi's records):
 *     api/web/room/contribute/rank  who sent the most in a room      (roomUid, uid, type, dataType)
 *     api/web/room/charm/rank       who received the most in a room  (roomUid, uid, page, pageSize, dataType)
 *                                   dataType day / week / total -> {rankings, me} (me null when not ranked)
 *     api/web/room/rank/halfHour    rooms by the gift value they took this half hour -> {rankVoList, me}
 *     api/web/room/rank/weekStar    per week-star gift (seed weekStarGifts), who received most of it
 *                                   in the room this week -> [{gift, weekStarRankList, me}]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class RoomRankApi {

    private RoomRankApi() {
    }

    private static final int HALF_HOUR_SIZE = 20;
    private static final int WEEK_STAR_SIZE = 20;
    private static final int CONTRIBUTE_SIZE = 50;

    static void register(BackendServer s, Store st) {
        s.on("api/web/room/contribute/rank", r -> {
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            long since = since(r.s("dataType", "total"));
            Map<Long, Long> sums = sum(st, g -> num(g, "roomUid") == roomUid && num(g, "time") >= since, g -> num(g, "uid"));
            return ranking(st, sums, r.uidOr("uid"), 1, CONTRIBUTE_SIZE);
        });
        s.on("api/web/room/charm/rank", r -> {
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            long since = since(r.s("dataType", "total"));
            Map<Long, Long> sums = sum(st, g -> num(g, "roomUid") == roomUid && num(g, "time") >= since, g -> num(g, "targetUid"));
            return ranking(st, sums, r.uidOr("uid"), r.page(), r.pageSize());
        });
        s.on("api/web/room/rank/halfHour", r -> {
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            long now = Store.now();
            long since = now - now % 1800000L;
            Map<Long, Long> sums = sum(st, g -> num(g, "roomUid") > 0 && num(g, "time") >= since, g -> num(g, "roomUid"));
            List<Map.Entry<Long, Long>> sorted = sorted(sums);
            JsonArray list = new JsonArray();
            JsonObject me = null;
            for (int i = 0; i < sorted.size(); i++) {
                long uid = sorted.get(i).getKey();
                JsonObject e = roomEntry(st, uid, i + 1, sorted.get(i).getValue());
                if (i < HALF_HOUR_SIZE) list.add(e);
                if (uid == roomUid) me = e;
            }
            if (me == null || num(me, "seqNo") > HALF_HOUR_SIZE) me = roomEntry(st, roomUid, 0, sums.getOrDefault(roomUid, 0L));
            me = me.deepCopy();
            me.remove("uid");
            return o("rankVoList", list, "me", me);
        });
        s.on("api/web/room/rank/weekStar", r -> {
            long roomUid = RoomApi.roomUidOf(st, r.needL("roomUid"));
            long me = r.uidOr("uid");
            long since = since("week");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement id : st.arr("weekStarGifts")) {
                long giftId = id.getAsLong();
                JsonObject gift = GiftApi.gift(st, giftId);
                if (gift == null) continue;
                Map<Long, Long> counts = new HashMap<>();
                for (JsonObject g : GiftApi.records(st)) {
                    long got = num(g, "receiveGiftId") > 0 ? num(g, "receiveGiftId") : num(g, "giftId");
                    if (got == giftId && num(g, "roomUid") == roomUid && num(g, "time") >= since) {
                        counts.merge(num(g, "targetUid"), Math.max(1, num(g, "giftNum")), Long::sum);
                    }
                }
                List<Map.Entry<Long, Long>> sorted = sorted(counts);
                JsonArray list = new JsonArray();
                JsonObject mine = null;
                for (int i = 0; i < sorted.size(); i++) {
                    long uid = sorted.get(i).getKey();
                    JsonObject u = st.users.get(uid);
                    JsonObject e = o("uid", uid, "erbanNo", num(u, "erbanNo"), "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                            "gender", num(u, "gender"), "seqNo", i + 1, "totalNum", sorted.get(i).getValue());
                    if (i < WEEK_STAR_SIZE) list.add(e);
                    if (uid == me && i < WEEK_STAR_SIZE) mine = o("uid", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                            "seqNo", i + 1, "totalNum", sorted.get(i).getValue());
                }
                if (mine == null) {
                    JsonObject u = st.users.get(me);
                    mine = o("uid", me, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "seqNo", 0, "totalNum", counts.getOrDefault(me, 0L));
                }
                out.add(o("gift", o("giftId", giftId, "giftName", str(gift, "giftName"), "picUrl", str(gift, "giftUrl")),
                        "weekStarRankList", list, "me", mine));
            }
            return out;
        });
    }

    /** The start of a rank period (China time): day = today 0:00, week = Monday 0:00, else all time. */
    static long since(String dataType) {
        if (!"day".equals(dataType) && !"week".equals(dataType)) return 0;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("week".equals(dataType)) {
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // days since Monday
            c.add(Calendar.DAY_OF_MONTH, -back);
        }
        return c.getTimeInMillis();
    }

    private static Map<Long, Long> sum(Store st, java.util.function.Predicate<JsonObject> which, Function<JsonObject, Long> key) {
        Map<Long, Long> sums = new HashMap<>();
        for (JsonObject g : GiftApi.records(st)) if (which.test(g)) sums.merge(key.apply(g), num(g, "totalValue"), Long::sum);
        return sums;
    }

    private static List<Map.Entry<Long, Long>> sorted(Map<Long, Long> sums) {
        List<Map.Entry<Long, Long>> es = new ArrayList<>(sums.entrySet());
        es.removeIf(e -> e.getValue() <= 0);
        es.sort(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        return es;
    }

    /** RoomContributeDataInfo: a page of the users by amount, and the caller's own entry. */
    private static JsonObject ranking(Store st, Map<Long, Long> sums, long me, int page, int size) {
        List<Map.Entry<Long, Long>> sorted = sorted(sums);
        List<JsonObject> all = new ArrayList<>();
        JsonObject mine = null;
        for (int i = 0; i < sorted.size(); i++) {
            long uid = sorted.get(i).getKey();
            JsonObject u = st.users.get(uid);
            JsonObject e = o("uid", uid, "erbanNo", num(u, "erbanNo"), "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                    "gender", num(u, "gender"), "goldAmount", sorted.get(i).getValue(), "ranking", i + 1);
            all.add(e);
            if (uid == me) mine = e;
        }
        return o("rankings", Store.list(Store.page(all, page, size)), "me", mine);
    }

    /** A room in the half-hour rank (RoomRankHalfHourRankInfo / MeInfo), under its owner's uid. */
    private static JsonObject roomEntry(Store st, long roomUid, int seq, long total) {
        JsonObject owner = st.users.get(roomUid);
        JsonObject lv = st.levelVo(roomUid);
        JsonObject noble = owner != null && owner.has("nobleInfo") && owner.get("nobleInfo").isJsonObject() ? owner.getAsJsonObject("nobleInfo") : null;
        return o("uid", roomUid, "avatar", str(owner, "avatar"), "nick", str(owner, "nick"), "erbanNo", num(owner, "erbanNo"),
                "gender", num(owner, "gender"), "roomTitle", str(st.rooms.get(roomUid), "title"), "seqNo", seq, "totalNum", total,
                "experUrl", str(lv, "experUrl"), "charmUrl", str(lv, "charmUrl"), "experSeq", num(lv, "experLevelSeq"),
                "charmSeq", num(lv, "charmLevelSeq"), "nobleId", noble == null ? 0 : num(noble, "level"));
    }
}
