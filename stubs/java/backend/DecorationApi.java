/*
 * Stand-in for the app's own backend: decorations (HeadwearModel, CarModel, BackgroundModel): the
 * stores, buying and renewing with gold, giving to a friend, wearing a headwear, driving a car,
 * using a room background. What a user wears and drives shows in its user info.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class DecorationApi {

    private DecorationApi() {
    }

    /** A decoration kind: seed array, id field of the seed, id field the app sends. */
    private static final String[][] KINDS = {{"headwear", "headwears", "headwearId"}, {"car", "cars", "id"}, {"bg", "backgrounds", "id"}};

    static void register(BackendServer s, Store st) {
        for (JsonObject x : st.table("owned")) if (!x.has("expire")) x.addProperty("expire", Store.now() + num(x, "days") * 86400000L);
        st.userDecorators.add((uid, v) -> {
            JsonObject hw = using(st, uid, "headwear");
            if (hw != null) v.add("userHeadwear", headwearView(st, uid, hw));
            JsonObject car = using(st, uid, "car");
            if (car != null) v.add("carInfo", carView(st, uid, car));
        });

        // ---- headwear ----
        s.on("api/web/headwear/v2/list", r -> {
            Long me = r.authUid();
            if (r.has("headwearId")) {
                JsonObject hw = item(st, "headwear", r.l("headwearId"));
                if (hw == null) throw new ApiError(6202, "该头饰已下架");
                return headwearView(st, me == null ? 0 : me, hw);
            }
            long uid = r.has("uid") ? r.l("uid") : me == null ? 0 : me;
            JsonArray out = new JsonArray();
            for (JsonObject hw : Store.page(Store.filter(st.arr("headwears"), x -> !bool(x, "offShelf")), r.page(), r.pageSize())) {
                out.add(headwearView(st, uid, hw));
            }
            return out;
        });
        s.on("api/web/headwear/v2/user/list", r -> {
            long uid = r.uidOr("uid");
            JsonArray out = new JsonArray();
            out.add(o("headwearId", 0, "used", using(st, uid, "headwear") == null)); // the app's "wear none" entry, first
            for (JsonObject x : owned(st, uid, "headwear")) {
                JsonObject hw = item(st, "headwear", num(x, "itemId"));
                if (hw != null) out.add(headwearView(st, uid, hw));
            }
            return out;
        });
        s.on("api/web/headwear/v2/buy", r -> {
            buy(st, r.myUid(), "headwear", r.needL("headwearId"), r.myUid());
            return "购买成功";
        });
        s.on("api/web/v1/headwear/donate", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            if (target == me) throw new ApiError(400, "不能赠送给自己");
            buy(st, me, "headwear", r.needL("headwearId"), target);
            return "赠送成功";
        });
        s.on("api/web/v1/user/headwear/use", r -> {
            use(st, r.myUid(), "headwear", r.l("headwearId"));
            return "操作成功";
        });
        s.on("api/web/v1/headwear/bill", r -> {
            long uid = r.uidOr("uid");
            List<JsonObject> mine = Store.filter(st.table("decorationBills"), x -> num(x, "uid") == uid && "headwear".equals(str(x, "kind")));
            JsonArray out = new JsonArray();
            for (JsonObject b : Store.page(mine, r.page(), r.pageSize())) {
                JsonObject hw = item(st, "headwear", num(b, "itemId"));
                if (hw == null) continue;
                JsonObject v = headwearView(st, uid, hw);
                v.addProperty("createTime", num(b, "time"));
                v.addProperty("price", num(b, "price"));
                v.addProperty("comeFrom", num(b, "comeFrom"));
                out.add(v);
            }
            return out;
        });

        // ---- cars ----
        s.on("api/web/car/goods", r -> {
            Long me = r.authUid();
            long uid = r.has("uid") ? r.l("uid") : me == null ? 0 : me;
            JsonArray out = new JsonArray();
            for (JsonObject car : Store.page(Store.filter(st.arr("cars"), x -> !bool(x, "offShelf")), r.page(), r.pageSize())) out.add(carView(st, uid, car));
            return out;
        });
        s.on("api/web/car/car/goods/*", r -> {
            JsonObject car = item(st, "car", Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1)));
            if (car == null) throw new ApiError(6202, "该座驾已下架");
            Long me = r.authUid();
            return carView(st, me == null ? 0 : me, car);
        });
        s.on("api/web/car/carport/list", r -> {
            long uid = r.uidOr("uid");
            JsonArray out = new JsonArray();
            out.add(o("id", 0, "using", using(st, uid, "car") == null ? 1 : 0)); // the app's "no car" entry, first
            for (JsonObject x : owned(st, uid, "car")) {
                JsonObject car = item(st, "car", num(x, "itemId"));
                if (car != null) out.add(carView(st, uid, car));
            }
            return out;
        });
        s.on("api/web/car/carport/use", r -> {
            use(st, r.myUid(), "car", r.l("carId"));
            return null;
        });
        s.on("api/web/car/pay/byGold", r -> {
            long me = r.myUid();
            buy(st, me, "car", r.needL("carId"), me);
            return carView(st, me, item(st, "car", r.needL("carId")));
        });
        s.on("api/web/car/pay/giveByGold", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            if (target == me) throw new ApiError(400, "不能赠送给自己");
            buy(st, me, "car", r.needL("carId"), target);
            return carView(st, target, item(st, "car", r.needL("carId")));
        });

        // ---- room backgrounds ----
        s.on("api/web/background/list", r -> {
            long uid = r.uidOr("uid");
            JsonArray out = new JsonArray();
            for (JsonObject bg : Store.page(Store.filter(st.arr("backgrounds"), x -> !bool(x, "offShelf")), r.page(), r.pageSize())) out.add(bgView(st, uid, bg));
            return out;
        });
        s.on("api/web/background/listByUser", r -> {
            long uid = r.uidOr("uid");
            JsonArray out = new JsonArray();
            for (JsonObject x : owned(st, uid, "bg")) {
                JsonObject bg = item(st, "bg", num(x, "itemId"));
                if (bg != null) out.add(bgView(st, uid, bg));
            }
            return out;
        });
        s.on("api/web/background/listByAvailable", r -> {
            long uid = r.uidOr("uid");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("backgrounds")) {
                JsonObject bg = e.getAsJsonObject();
                if (bool(bg, "isFree") || valid(owned(st, uid, "bg", num(bg, "id")))) out.add(bgView(st, uid, bg));
            }
            return out;
        });
        s.on("background/buy", r -> {
            buy(st, r.myUid(), "bg", r.needL("backgroundId"), r.myUid());
            return "购买成功";
        });
        s.on("background/donate", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            if (target == me) throw new ApiError(400, "不能赠送给自己");
            buy(st, me, "bg", r.needL("backgroundId"), target);
            return "赠送成功";
        });
        s.on("background/doUse", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.l("roomUid", me));
            RoomApi.checkManager(st, me, roomUid);
            long id = r.needL("backgroundId");
            JsonObject bg = item(st, "bg", id);
            if (bg == null) throw new ApiError(6202, "该背景已下架");
            if (!bool(bg, "isFree") && !valid(owned(st, me, "bg", id))) throw new ApiError(6204, "请先购买该背景");
            st.rooms.get(roomUid).addProperty("backgroundId", id);
            st.rooms.get(roomUid).addProperty("backgroundUid", me);
            RoomApi.notifyRoom(st, roomUid);
            return "使用成功";
        });
        s.on("background/cancel", r -> {
            long me = r.myUid();
            long roomUid = RoomApi.roomUidOf(st, r.l("roomUid", me));
            RoomApi.checkManager(st, me, roomUid);
            st.rooms.get(roomUid).remove("backgroundId");
            RoomApi.notifyRoom(st, roomUid);
            return "已取消";
        });
    }

    /** The background a room uses (RoomInfo.background), or null. */
    static JsonObject roomBackground(Store st, long roomUid) {
        JsonObject room = st.rooms.get(roomUid);
        if (room == null || !room.has("backgroundId")) return null;
        JsonObject bg = item(st, "bg", num(room, "backgroundId"));
        return bg == null ? null : bgView(st, num(room, "backgroundUid"), bg);
    }

    // ---- ownership ----

    private static String[] kind(String k) {
        for (String[] x : KINDS) if (x[0].equals(k)) return x;
        throw new IllegalArgumentException(k);
    }

    static JsonObject item(Store st, String kind, long id) {
        String[] k = kind(kind);
        return Store.find(st.arr(k[1]), k[2], id);
    }

    private static List<JsonObject> owned(Store st, long uid, String kind) {
        return Store.filter(st.table("owned"), x -> num(x, "uid") == uid && kind.equals(str(x, "kind")));
    }

    private static JsonObject owned(Store st, long uid, String kind, long id) {
        for (JsonObject x : owned(st, uid, kind)) if (num(x, "itemId") == id) return x;
        return null;
    }

    private static boolean valid(JsonObject owned) {
        return owned != null && num(owned, "expire") > Store.now();
    }

    private static int daysLeft(JsonObject owned) {
        return owned == null ? -1 : (int) Math.max(0, Math.ceil((num(owned, "expire") - Store.now()) / 86400000.0));
    }

    private static JsonObject using(Store st, long uid, String kind) {
        for (JsonObject x : owned(st, uid, kind)) {
            if (bool(x, "using") && valid(x)) return item(st, kind, num(x, "itemId"));
        }
        return null;
    }

    /** Buys (or renews) for the buyer itself or as a gift for another user. */
    private static void buy(Store st, long buyer, String kind, long id, long owner) {
        JsonObject it = item(st, kind, id);
        String[] names = {"头饰", "座驾", "背景"};
        String label = names[kind.equals("headwear") ? 0 : kind.equals("car") ? 1 : 2];
        if (it == null || bool(it, "offShelf")) throw new ApiError(6202, "该" + label + "已下架");
        st.user(owner);
        if (num(it, "labelType") == 3 || num(it, "labelType") == 4) {
            throw new ApiError(6203, str(it, "limitDesc").isEmpty() ? "该" + label + "不可购买" : str(it, "limitDesc"));
        }
        JsonObject have = owned(st, owner, kind, id);
        boolean renew = valid(have) && buyer == owner;
        long price = renew && num(it, "renewPrice") > 0 ? num(it, "renewPrice") : num(it, "price");
        st.spendGold(buyer, price, (buyer == owner ? "购买" : "赠送") + label + " " + name(it));
        long days = Math.max(1, num(it, "days"));
        if (have == null) {
            have = o("uid", owner, "kind", kind, "itemId", id, "using", false, "expire", Store.now());
            st.table("owned").add(have);
        }
        long from = Math.max(Store.now(), num(have, "expire"));
        have.addProperty("expire", from + days * 86400000L);
        st.table("decorationBills").add(0, o("uid", owner, "buyer", buyer, "kind", kind, "itemId", id, "price", price,
                "comeFrom", buyer == owner ? 0 : 1, "time", Store.now()));
    }

    private static void use(Store st, long uid, String kind, long id) {
        if (id > 0) {
            JsonObject have = owned(st, uid, kind, id);
            if (!valid(have)) throw new ApiError(6205, have == null ? "还没有拥有该装扮" : "该装扮已过期，请续费");
        }
        for (JsonObject x : owned(st, uid, kind)) x.addProperty("using", id > 0 && num(x, "itemId") == id);
    }

    private static String name(JsonObject it) {
        return str(it, it.has("headwearName") ? "headwearName" : "name");
    }

    // ---- views ----

    static JsonObject headwearView(Store st, long uid, JsonObject hw) {
        JsonObject v = hw.deepCopy();
        JsonObject have = owned(st, uid, "headwear", num(hw, "headwearId"));
        v.addProperty("status", have == null ? 0 : valid(have) ? 1 : 2);
        v.addProperty("used", valid(have) && bool(have, "using"));
        v.addProperty("expireDays", daysLeft(have));
        v.addProperty("enable", true);
        if (!v.has("name")) v.addProperty("name", str(hw, "headwearName"));
        return v;
    }

    static JsonObject carView(Store st, long uid, JsonObject car) {
        JsonObject v = car.deepCopy();
        JsonObject have = owned(st, uid, "car", num(car, "id"));
        v.addProperty("status", bool(car, "offShelf") ? 1 : have == null ? 0 : valid(have) ? 3 : 2);
        v.addProperty("using", valid(have) && bool(have, "using") ? 1 : 0);
        v.addProperty("expireDate", daysLeft(have));
        v.addProperty("expireDays", daysLeft(have));
        return v;
    }

    static JsonObject bgView(Store st, long uid, JsonObject bg) {
        JsonObject v = bg.deepCopy();
        JsonObject have = owned(st, uid, "bg", num(bg, "id"));
        boolean ok = bool(bg, "isFree") || valid(have);
        v.addProperty("status", ok ? 1 : have == null ? 0 : 2);
        v.addProperty("expireDays", bool(bg, "isFree") ? -1 : daysLeft(have));
        v.addProperty("enable", 1);
        boolean used = false;
        for (JsonObject room : st.rooms.values()) if (num(room, "backgroundId") == num(bg, "id") && num(room, "uid") == uid) used = true;
        v.addProperty("used", used);
        v.addProperty("uid", uid);
        return v;
    }
}
