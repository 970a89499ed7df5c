/*
 * Stand-in for the app's own backend: gifts (GiftModel, MagicModel, LuckyMoneyModel, BoxModel,
 * UserModel.giftWall): the gift and prize lists, sending gifts (gold or backpack, one target or the
 * mic, lucky bags), magic, gift and magic walls, room lucky money, gold boxes. Every gift lowers the
 * sender's gold (or backpack) and gives the receivers charm and diamonds.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class GiftApi {

    private GiftApi() {
    }

    static List<JsonObject> records(Store st) {
        return st.table("giftRecords");
    }

    static JsonObject gift(Store st, long giftId) {
        JsonObject g = Store.find(st.arr("gifts"), "giftId", giftId);
        if (g == null) g = Store.find(st.arr("prizeGifts"), "giftId", giftId);
        return g;
    }

    static void register(BackendServer s, Store st) {
        // the seeded history, sent at the start of this half hour, only counts for ranks, walls and levels (no wallet change)
        for (JsonObject g : records(st)) {
            JsonObject gift = gift(st, num(g, "giftId"));
            long value = num(gift, "goldPrice") * Math.max(1, num(g, "giftNum"));
            g.addProperty("totalValue", value);
            if (!g.has("time")) g.addProperty("time", Store.now() - Store.now() % 1800000L);
            JsonObject from = st.users.get(num(g, "uid")), to = st.users.get(num(g, "targetUid"));
            if (from != null) from.addProperty("experAmount", num(from, "experAmount") + value);
            if (to != null) to.addProperty("charmAmount", num(to, "charmAmount") + value);
        }

        s.on("api/web/gift/list", r -> o("gift", st.arr("gifts"), "giftVersion", st.arr("gifts").size()));
        s.on("api/web/gift/list/prize", r -> o("gift", st.arr("prizeGifts")));
        s.on("api/web/backpack/listUserBackpack", r -> backpackList(st, r.uidOr("uid")));

        Req.Route send = r -> {
            long me = r.myUid();
            List<Long> targets = r.has("targetUids") ? r.ids("targetUids") : List.of(r.needL("targetUid"));
            boolean knap = r.i("giftSource", 1) == 2 || r.i("giftType", 1) == 2 || r.path.endsWith("sendBackpackGift");
            int sendType = r.i("sendType", r.i("type", 2));
            long roomUid = r.l("roomUid", 0);
            JsonObject info = send(st, me, r.needL("giftId"), targets, Math.max(1, r.i("giftNum", 1)), knap, roomUid, r.s("msg", ""), sendType);
            return Store.des(Store.GSON.toJson(info), st.giftKey);
        };
        s.on("api/web/gift/send", send);
        s.on("api/web/gift/sendBackpackGift", send);
        s.on("api/web/gift/sendLuckyBagToWholeMicro", r -> {
            long me = r.myUid();
            long roomUid = r.l("roomUid", 0);
            JsonObject bag = gift(st, r.needL("giftId"));
            int num = Math.max(1, r.i("giftNum", 1));
            JsonArray out = new JsonArray();
            for (long target : r.ids("targetUids")) {
                JsonObject info = send(st, me, r.needL("giftId"), List.of(target), num, false, roomUid, "", 3);
                JsonObject t = info.getAsJsonArray("targetUsers").get(0).getAsJsonObject();
                JsonArray got = t.getAsJsonArray("receiveGifts");
                JsonObject prize = got.size() == 0 ? bag : gift(st, num(got.get(0).getAsJsonObject(), "receiveGiftId"));
                out.add(o("uid", me, "nick", str(st.user(me), "nick"), "avatar", str(st.user(me), "avatar"), "giftId", num(bag, "giftId"),
                        "giftNum", num, "gift", prize, "targetUid", target, "targetNick", str(t, "nick"), "targetAvatar", str(t, "avatar")));
            }
            return o("giftSendInfo", out, "giftValueInfo", roomUid > 0 ? RoomApi.charmValues(st, RoomApi.roomUidOf(st, roomUid)) : null);
        });
        s.on("api/web/gift/sendWholeMicroGift", r -> {
            // sends a box prize (record of the caller, checked by its code) to everyone on the mic
            long me = r.myUid();
            JsonObject prize = null;
            for (JsonObject p : st.table("boxPrizes")) {
                if (num(p, "uid") == me && str(p, "recordId").equals(r.s("recordId")) && !bool(p, "used")) prize = p;
            }
            if (prize == null || !str(prize, "code").equals(r.s("code"))) throw new ApiError(8000, "礼物已失效");
            prize.addProperty("used", true);
            long roomUid = r.l("roomUid", 0);
            List<Long> targets = r.ids("targetUids");
            JsonObject gift = gift(st, num(prize, "giftId"));
            JsonArray tu = new JsonArray(), vos = new JsonArray();
            for (long t : targets) {
                st.receiveGiftValue(t, num(gift, "goldPrice"), "收到礼物 " + str(gift, "giftName"));
                record(st, me, t, num(gift, "giftId"), 1, num(gift, "goldPrice"), roomUid, r.s("msg", ""));
                tu.add(o("uid", t, "nick", str(st.user(t), "nick"), "avatar", str(st.user(t), "avatar")));
                vos.add(o("uid", t, "giftValue", num(gift, "goldPrice")));
            }
            JsonObject info = o("uid", me, "nick", str(st.user(me), "nick"), "avatar", str(st.user(me), "avatar"), "giftId", num(gift, "giftId"),
                    "giftNum", 1, "giftValueVos", vos, "targetUsers", tu, "gift", gift, "currentTime", Store.now());
            return o("giftSendInfo", info, "giftValueInfo", roomUid > 0 ? RoomApi.charmValues(st, RoomApi.roomUidOf(st, roomUid)) : null);
        });
        s.on("api/web/giftwall/get", r -> {
            long uid = r.needL("uid");
            Map<Long, long[]> byGift = new LinkedHashMap<>();
            for (JsonObject g : records(st)) {
                if (num(g, "targetUid") != uid) continue;
                long[] c = byGift.computeIfAbsent(num(g, "receiveGiftId") > 0 ? num(g, "receiveGiftId") : num(g, "giftId"), k -> new long[1]);
                c[0] += num(g, "giftNum");
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Long, long[]> e : byGift.entrySet()) {
                JsonObject gift = gift(st, e.getKey());
                out.add(o("giftId", e.getKey(), "giftName", str(gift, "giftName"), "uid", uid, "reciveCount", e.getValue()[0],
                        "picUrl", str(gift, "giftUrl"), "goldPrice", num(gift, "goldPrice")));
            }
            Comparator<JsonObject> by = "2".equals(r.s("orderType")) ? Comparator.comparingLong((JsonObject x) -> num(x, "goldPrice"))
                    : Comparator.comparingLong((JsonObject x) -> num(x, "reciveCount"));
            out.sort(by.reversed());
            return Store.list(out);
        });

        // ---- magic ----
        s.on("giftmagic/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("magics")) out.add(magicView(e.getAsJsonObject()));
            return out;
        });
        s.on("giftmagic/v1/send/single", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            JsonObject m = magic(st, me, r.needL("giftMagicId"), List.of(target), r.l("roomUid", 0));
            JsonObject t = st.user(target);
            m.addProperty("targetUid", target);
            m.addProperty("targetNick", str(t, "nick"));
            m.addProperty("targetAvatar", str(t, "avatar"));
            return m;
        });
        s.on("giftmagic/v1/send/wholemicro", r -> {
            List<Long> targets = r.ids("targetUids");
            JsonObject m = magic(st, r.myUid(), r.needL("giftMagicId"), targets, r.l("roomUid", 0));
            JsonArray t = new JsonArray();
            for (long x : targets) t.add(x);
            m.add("targetUids", t);
            return m;
        });
        s.on("magicwall/get", r -> {
            long uid = r.needL("uid");
            Map<Long, Long> count = new LinkedHashMap<>();
            for (JsonObject m : st.table("magicRecords")) if (num(m, "targetUid") == uid) count.merge(num(m, "magicId"), 1L, Long::sum);
            JsonArray out = new JsonArray();
            for (Map.Entry<Long, Long> e : count.entrySet()) {
                JsonObject m = Store.find(st.arr("magics"), "magicId", e.getKey());
                if (m == null) continue;
                m = magicView(m);
                m.addProperty("amount", e.getValue());
                out.add(m);
            }
            return out;
        });

        // ---- room lucky money ----
        s.on("redPacket/queryLeaveComment", r -> st.arr("luckyMoneyComments"));
        s.on("redPacket/send/room", r -> {
            long me = r.myUid();
            long amount = r.needL("amount");
            int num = r.i("redPacketNum", 1);
            if (amount < num || num <= 0) throw new ApiError(400, "红包金额或个数不正确");
            String comment = r.s("leaveComment", "恭喜发财，大吉大利");
            String id = sendLuckyMoney(st, r, me, amount, num, comment, "room");
            // the room hears of it (RedLuckyMoneyAttachment 51/501): its public screen offers it to grab
            JsonObject room = st.rooms.get(r.l("roomUid", 0)), u = st.user(me);
            if (room != null) st.imRoomMessage(num(room, "roomId"), me, Store.GSON.toJson(o("first", 51, "second", 501, "data",
                    o("redPacketId", Long.parseLong(id), "roomUid", r.l("roomUid", 0), "uid", me, "nick", str(u, "nick"),
                            "avatar", str(u, "avatar"), "leaveComment", comment, "timestamp", Store.now(), "userLevelVo", st.levelVo(me)))));
            return id;
        });
        s.on("redPacket/send/fullService", r -> {
            long me = r.myUid();
            JsonObject style = Store.find(st.arr("luckyMoneyStyles"), "id", r.needL("styleId"));
            if (style == null) throw new ApiError(404, "红包样式不存在");
            JsonObject comment = Store.find(st.arr("luckyMoneyComments"), "id", r.l("commentId"));
            return sendLuckyMoney(st, r, me, num(style, "amount"), (int) num(style, "num"),
                    comment == null ? "恭喜发财，大吉大利" : str(comment, "leaveComment"), "fullService");
        });
        s.on("redPacket/receive", r -> {
            long me = r.myUid();
            JsonObject p = null;
            for (JsonObject x : st.table("luckyMoney")) if (str(x, "id").equals(r.need("redPacketId"))) p = x;
            if (p == null) throw new ApiError(404, "红包不存在");
            JsonArray records = p.getAsJsonArray("records");
            long mine = -1;
            for (JsonElement e : records) if (num(e.getAsJsonObject(), "uid") == me) mine = num(e.getAsJsonObject(), "goldAmount");
            JsonArray parts = p.getAsJsonArray("parts");
            if (mine < 0 && records.size() < parts.size()) {
                mine = parts.get(records.size()).getAsLong();
                records.add(o("uid", me, "nick", str(st.user(me), "nick"), "avatar", str(st.user(me), "avatar"), "goldAmount", mine,
                        "createTime", Store.now(), "isBestLuck", false));
                st.addGold(me, mine, "抢红包");
                if (records.size() == parts.size()) {
                    JsonObject best = null;
                    for (JsonElement e : records) if (best == null || num(e.getAsJsonObject(), "goldAmount") > num(best, "goldAmount")) best = e.getAsJsonObject();
                    best.addProperty("isBestLuck", true);
                }
            }
            JsonObject sender = st.user(num(p, "uid"));
            return o("uid", num(p, "uid"), "nick", str(sender, "nick"), "avatar", str(sender, "avatar"), "userLevelVo", st.levelVo(num(p, "uid")),
                    "goldNum", Math.max(0, mine), "leaveComment", str(p, "leaveComment"), "redPacketNum", parts.size(),
                    "redPacketReceiveNum", records.size(), "redPacketRecordVos", records);
        });

        // ---- gold boxes ("smash eggs"): keys are bought with gold, each key draws a prize into the backpack;
        // a draw buys the keys it lacks with gold (2107 金币不足 when the gold is short) ----
        s.on("box/userkey", r -> keyInfo(st, r.uidOr("uid")));
        s.on("box/buykey", r -> {
            long me = r.myUid();
            int n = Math.max(1, r.i("keyNum", 1));
            long price = num(st.obj("box"), "keyPrice");
            st.spendGold(me, price * n, "购买钥匙x" + n);
            JsonObject a = st.acct(me);
            a.addProperty("boxKeys", num(a, "boxKeys") + n);
            return keyInfo(st, me);
        });
        s.on("box/prizesV2", r -> boxPool(st, r.i("boxType", 1)));
        s.on("box/drawV4", r -> {
            long me = r.myUid();
            int n = Math.max(1, r.i("keyNum", 1));
            JsonObject a = st.acct(me);
            long missing = Math.max(0, n - num(a, "boxKeys"));
            long cost = missing * num(st.obj("box"), "keyPrice");
            if (st.gold(me) < cost) throw new ApiError(2107, "金币不足");
            if (missing > 0) st.spendGold(me, cost, "购买钥匙x" + missing);
            a.addProperty("boxKeys", num(a, "boxKeys") + missing - n);
            JsonArray pool = boxPool(st, r.i("boxType", 1));
            JsonArray items = new JsonArray();
            for (int i = 0; i < n && pool.size() > 0; i++) {
                JsonObject p = pool.get(st.random.nextInt(pool.size())).getAsJsonObject().deepCopy();
                p.addProperty("createTime", Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss"));
                p.addProperty("keyNum", 1);
                items.add(p);
                addBackpack(st, me, num(p, "giftId"), num(p, "prizeNum"));
                JsonObject rec = p.deepCopy();
                rec.addProperty("uid", me);
                rec.addProperty("boxType", r.i("boxType", 1));
                rec.addProperty("time", Store.now());
                rec.addProperty("recordId", String.valueOf(st.id()));
                rec.addProperty("code", st.token().substring(0, 8));
                st.table("boxPrizes").add(rec);
            }
            return o("goldNum", String.valueOf(st.gold(me)), "pointsNum", "0", "prizeItemList", items, "remainKeyNum", num(a, "boxKeys"), "type", r.i("boxType", 1));
        });
        s.on("box/drawrecord", r -> {
            long me = r.uidOr("uid");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : st.table("boxPrizes")) if (num(p, "uid") == me && (!r.has("boxType") || num(p, "boxType") == r.l("boxType"))) mine.add(0, p);
            if ("2".equals(r.s("sortType"))) mine.sort(Comparator.comparingLong((JsonObject x) -> num(x, "platformValue")).reversed());
            return Store.list(Store.page(mine, r.page(), r.pageSize()));
        });
        s.on("box/configimgurl", r -> o("backgroundUrl", st.url("/static/box/bg_" + r.s("boxType", "1") + ".png"), "ruleUrl", st.url("/qm/activity/box-rank/index.html")));
        s.on("box/open/status", r -> boxStatus(st, r.i("boxType", 1)));
        s.on("box/open/statusList", r -> {
            JsonArray out = new JsonArray();
            for (int t = 1; t <= 3; t++) out.add(boxStatus(st, t));
            return out;
        });
        s.on("box/crit/act", r -> o("timePoint", "", "alreadyStartedTime", 0, "totalTime", 0, "status", 0));
        s.on("box/crit/act/pushmsg", r -> "ok");
    }

    // ---- gift sending ----

    static JsonObject send(Store st, long me, long giftId, List<Long> targets, int num, boolean knap, long roomUid, String msg, int sendType) {
        JsonObject gift = gift(st, giftId);
        if (gift == null || bool(gift, "offShelf")) throw new ApiError(8000, "该礼物已下架");
        if (targets.isEmpty()) throw new ApiError(400, "请选择送礼对象");
        for (long t : targets) st.user(t);
        if (targets.contains(me) && targets.size() == 1) throw new ApiError(400, "不能给自己送礼物");
        JsonObject meUser = st.user(me);
        if (bool(gift, "nobleGift")) {
            long lvl = meUser.has("nobleInfo") ? num(meUser.getAsJsonObject("nobleInfo"), "level") : 0;
            if (lvl < num(gift, "level")) throw new ApiError(8001, "贵族等级不足，无法赠送该礼物");
        }
        long price = num(gift, "goldPrice");
        long total = price * num * targets.size();
        if (knap) {
            if (backpackCount(st, me, giftId) < (long) num * targets.size()) throw new ApiError(2104, "背包礼物数量不足");
            addBackpack(st, me, giftId, -(long) num * targets.size());
        } else {
            st.spendGold(me, total, "送礼物 " + str(gift, "giftName") + "x" + num * targets.size());
        }
        long roomOwner = 0;
        if (roomUid > 0) {
            try {
                roomOwner = RoomApi.roomUidOf(st, roomUid);
            } catch (ApiError e) {
                roomOwner = 0;
            }
        }
        JsonArray targetUsers = new JsonArray(), vos = new JsonArray();
        JsonObject first = null;
        for (long t : targets) {
            JsonObject tu = st.user(t);
            JsonArray received = new JsonArray();
            long value = 0;
            if (num(gift, "consumeType") == 4) {
                // a lucky bag opens into prizes from the prize list, each as much as the bag or less
                JsonArray pool = st.arr("prizeGifts");
                for (int i = 0; i < num; i++) {
                    JsonObject p = pool.size() == 0 ? gift : pool.get(st.random.nextInt(pool.size())).getAsJsonObject();
                    received.add(o("receiveGiftId", num(p, "giftId"), "receiveGiftCount", 1, "receiveGiftName", str(p, "giftName")));
                    value += num(p, "goldPrice");
                    record(st, me, t, giftId, 1, num(p, "goldPrice"), roomOwner, msg).addProperty("receiveGiftId", num(p, "giftId"));
                }
            } else {
                value = price * num;
                received.add(o("receiveGiftId", giftId, "receiveGiftCount", num, "receiveGiftName", str(gift, "giftName")));
                record(st, me, t, giftId, num, value, roomOwner, msg);
            }
            st.receiveGiftValue(t, value, "收到礼物 " + str(gift, "giftName"));
            if (roomOwner > 0) {
                Store.RoomState rs = RoomApi.state(st, roomOwner);
                rs.giftValue += value;
                rs.contribution.merge(me, value, Long::sum);
                if (bool(st.rooms.get(roomOwner), "showGiftValue")) rs.charm.merge(t, value, Long::sum);
            }
            targetUsers.add(o("uid", t, "nick", str(tu, "nick"), "avatar", str(tu, "avatar"), "receiveGiftId", num(received.get(0).getAsJsonObject(), "receiveGiftId"),
                    "receiveGifts", received));
            vos.add(o("uid", t, "giftValue", roomOwner > 0 ? RoomApi.state(st, roomOwner).charm.getOrDefault(t, 0L) : value));
            if (first == null) first = tu;
        }
        return o("uid", me, "nick", str(meUser, "nick"), "avatar", str(meUser, "avatar"), "giftId", giftId, "giftNum", num,
                "totalCoin", total, "targetUid", num(first, "uid"), "targetNick", str(first, "nick"), "targetAvatar", str(first, "avatar"),
                "personCount", targets.size(), "targetUsers", targetUsers, "giftValueVos", vos, "gift", gift,
                "currentTime", Store.now(), "manyGifts", targets.size() > 1, "sendType", sendType);
    }

    static JsonObject record(Store st, long from, long to, long giftId, long num, long value, long roomUid, String msg) {
        JsonObject rec = o("id", st.id(), "uid", from, "targetUid", to, "giftId", giftId, "giftNum", num, "totalValue", value,
                "roomUid", roomUid, "msg", msg, "time", Store.now());
        records(st).add(rec);
        return rec;
    }

    // ---- backpack ----

    static long backpackCount(Store st, long uid, long giftId) {
        for (JsonObject b : st.table("backpack")) if (num(b, "uid") == uid && num(b, "giftId") == giftId) return num(b, "count");
        return 0;
    }

    static void addBackpack(Store st, long uid, long giftId, long delta) {
        List<JsonObject> bp = st.table("backpack");
        for (JsonObject b : bp) {
            if (num(b, "uid") == uid && num(b, "giftId") == giftId) {
                b.addProperty("count", num(b, "count") + delta);
                if (num(b, "count") <= 0) bp.remove(b);
                return;
            }
        }
        if (delta > 0) bp.add(o("uid", uid, "giftId", giftId, "count", delta));
    }

    static JsonArray backpackList(Store st, long uid) {
        JsonArray out = new JsonArray();
        for (JsonObject b : st.table("backpack")) {
            if (num(b, "uid") != uid) continue;
            JsonObject g = gift(st, num(b, "giftId"));
            if (g == null) continue;
            g = g.deepCopy();
            g.addProperty("count", num(b, "count"));
            g.addProperty("uid", uid);
            out.add(g);
        }
        return out;
    }

    // ---- magic ----

    /** A magic as the app's MagicInfo reads it (its JSON names: magicName, magicPrice, magicIcon,
     *  playPosition, magicSvgUrl, effectSvgUrl; the seed keeps the short names). */
    static JsonObject magicView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.addProperty("magicName", str(m, "name"));
        v.addProperty("magicPrice", Store.dbl(m, "price"));
        v.addProperty("magicIcon", str(m, "icon"));
        v.addProperty("playPosition", num(m, "position"));
        v.addProperty("magicSvgUrl", str(m, "pathAnim"));
        v.addProperty("effectSvgUrl", str(m, "explodeAnim"));
        return v;
    }

    private static JsonObject magic(Store st, long me, long magicId, List<Long> targets, long roomUid) {
        JsonObject m = Store.find(st.arr("magics"), "magicId", magicId);
        if (m == null) throw new ApiError(8000, "该魔法已下架");
        if (targets.isEmpty()) throw new ApiError(400, "请选择对象");
        long price = (long) Store.dbl(m, "price");
        st.spendGold(me, price * targets.size(), "施放魔法 " + str(m, "name"));
        for (long t : targets) {
            st.user(t);
            st.table("magicRecords").add(o("uid", me, "targetUid", t, "magicId", magicId, "roomUid", roomUid, "time", Store.now()));
            st.receiveGiftValue(t, price, "收到魔法 " + str(m, "name"));
        }
        JsonObject u = st.user(me);
        return o("giftMagicId", magicId, "giftMagicNum", 1, "playPosition", num(m, "position"), "uid", me, "nick", str(u, "nick"),
                "avatar", str(u, "avatar"), "magicSvgUrl", str(m, "pathAnim"), "effectSvgUrl", str(m, "explodeAnim"),
                "playEffect", num(m, "showExplodeAnim") == 1);
    }

    // ---- lucky money ----

    private static String sendLuckyMoney(Store st, Req r, long me, long amount, int num, String comment, String kind) {
        st.checkPayPassword(me, r.s("password"));
        st.spendGold(me, amount, "发红包");
        // split: each part at least 1, the rest spread at random
        long[] parts = new long[num];
        long left = amount - num;
        for (int i = 0; i < num; i++) parts[i] = 1;
        for (int i = 0; i < num - 1 && left > 0; i++) {
            long take = (long) (st.random.nextDouble() * left * 2 / (num - i));
            take = Math.min(take, left);
            parts[i] += take;
            left -= take;
        }
        parts[num - 1] += left;
        JsonArray pa = new JsonArray();
        for (long p : parts) pa.add(p);
        String id = String.valueOf(st.id());
        st.table("luckyMoney").add(o("id", id, "uid", me, "roomUid", r.l("roomUid", 0), "amount", amount, "leaveComment", comment,
                "kind", kind, "parts", pa, "records", new JsonArray(), "time", Store.now()));
        return id;
    }

    // ---- boxes ----

    private static JsonObject keyInfo(Store st, long uid) {
        return o("goldNum", st.gold(uid), "keyNum", num(st.acct(uid), "boxKeys"), "keyPrice", num(st.obj("box"), "keyPrice"));
    }

    private static JsonArray boxPool(Store st, int boxType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("boxPrizePool")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "boxType") == 0 || num(p, "boxType") == boxType) {
                JsonObject g = gift(st, num(p, "giftId"));
                JsonObject v = p.deepCopy();
                v.addProperty("prizeName", str(g, "giftName"));
                v.addProperty("prizeImgUrl", str(g, "giftUrl"));
                v.addProperty("platformValue", num(g, "goldPrice"));
                if (!v.has("prizeNum")) v.addProperty("prizeNum", 1);
                v.addProperty("prizeTypeDesc", "礼物");
                v.addProperty("triggerCrit", false);
                out.add(v);
            }
        }
        return out;
    }

    private static JsonObject boxStatus(Store st, int boxType) {
        boolean open = bool(st.obj("box"), "open");
        return o("boxType", boxType, "opening", open, "startTime", "00:00", "endTime", "23:59");
    }
}
