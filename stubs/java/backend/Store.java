/*
 * Stand-in for the app's own backend: the in-memory state of the stand-in server, loaded at start
 * from the seed file backend/seed.json (resource root stubs/resources), plus the helpers every area
 * uses (user views as the app's UserInfo bean reads them, wallets, levels, passwords, uploads).
 * Field names of the JSON objects are the JSON names of the app's beans.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final String base;
    final JsonObject seed;

    /** Transport keys: the app DES-encrypts passwords with the first, and DES-decrypts the
     *  client/init data and the gift results with the others (see DesCipher's callers). */
    final String passwordKey = System.getProperty("backend.passwordKey", "DES_KEY_PLACEHOLDER_3");
    final String initKey = System.getProperty("backend.initKey", "YOUR_INIT_DATA_KEY");
    final String giftKey = System.getProperty("backend.giftKey", "GIFT_RESULT_KEY_PLACEHOLDER");

    // ---- accounts and users ----
    final Map<Long, JsonObject> users = new LinkedHashMap<>();     // public user fields (UserInfo names)
    final Map<Long, JsonObject> accts = new HashMap<>();           // private: password, payPassword, ...
    final Map<Long, JsonObject> wallets = new HashMap<>();         // WalletInfo names
    final Map<String, Long> tokens = new HashMap<>();              // access_token -> uid
    final Map<String, Long> tickets = new HashMap<>();             // ticket -> uid
    final Map<String, String> smsCodes = new HashMap<>();          // phone -> last code sent
    final Map<String, String> captchas = new HashMap<>();          // phone -> image code
    final Map<Long, Set<Long>> following = new HashMap<>();        // uid -> followed uids (in order)
    final Map<Long, List<JsonObject>> bills = new HashMap<>();     // uid -> bill records
    final Map<Long, Long> inRoom = new HashMap<>();                // uid -> uid of the room owner it is in
    final Map<Long, JsonObject> rooms = new LinkedHashMap<>();     // room owner uid -> RoomInfo names
    final Map<Long, RoomState> roomStates = new HashMap<>();
    /** The stand-in's line to the IM service (the real server calls the IM server API). */
    volatile BackendServer.ImListener im;

    /** IM calls are made after the request's state change, outside the store's lock. */
    final List<Runnable> pendingIm = new ArrayList<>();

    void imRoomNotify(long roomId, Map<String, Object> extension) {
        BackendServer.ImListener l = im;
        if (l != null) pendingIm.add(() -> l.onChatRoomNotify(roomId, extension));
    }

    void imRoomMessage(long roomId, long fromUid, String attachJson) {
        BackendServer.ImListener l = im;
        if (l != null) pendingIm.add(() -> l.onChatRoomMessage(roomId, fromUid, attachJson));
    }

    void imNotification(long fromUid, long toUid, String content) {
        BackendServer.ImListener l = im;
        if (l != null) pendingIm.add(() -> l.onCustomNotification(fromUid, toUid, content));
    }

    /** A family group (an IM team) was made or changed: its members as the server has them. */
    void imTeamChanged(JsonObject group) {
        BackendServer.ImListener l = im;
        if (l == null) return;
        List<Long> members = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) members.add(num(e.getAsJsonObject(), "uid"));
        String tid = str(group, "tid"), name = str(group, "name"), icon = str(group, "icon");
        long owner = num(group, "uid");
        pendingIm.add(() -> l.onTeamChanged(tid, name, icon, owner, members));
    }

    /** What the server keeps per room besides RoomInfo: who is in, admins, blacklist, seats, charm. */
    static final class RoomState {
        final Set<Long> online = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>();
        final Set<Long> black = new LinkedHashSet<>();
        final Map<Integer, JsonObject> mics = new java.util.TreeMap<>();
        final Map<Long, Long> charm = new LinkedHashMap<>();
        final Map<Long, Long> contribution = new LinkedHashMap<>();
        long giftValue;
        long charmTime;
        /** The KTV song queue (MusicInfo names); the song being sung is its head while ktvSinging is set. */
        final List<JsonObject> ktvQueue = new ArrayList<>();
        JsonObject ktvSinging;
    }
    final Map<String, List<JsonObject>> tables = new HashMap<>();  // records by kind (gifts sent, orders, moments...)
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    long nextId = 500000;

    Store(String base, JsonObject seed) {
        this.base = base;
        this.seed = seed;
        for (JsonElement e : arr("users")) addSeedUser(e.getAsJsonObject());
        for (JsonElement e : arr("follows")) {
            JsonArray p = e.getAsJsonArray();
            following(p.get(0).getAsLong()).add(p.get(1).getAsLong());
        }
    }

    /** A table of records: starts from the seed array of the same name (copied), then grows. */
    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : arr(k)) l.add(e.getAsJsonObject().deepCopy());
            return l;
        });
    }

    static JsonObject loadSeed(String base) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonArray arr(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject obj(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    long id() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String url(String path) {
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, null);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof String) o.addProperty(k, (String) v);
        else o.add(k, GSON.toJsonTree(v));
    }

    static JsonArray list(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static <T extends JsonElement> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return (long) e.getAsDouble();
        }
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equals(p.getAsString());
    }

    static JsonObject find(JsonArray a, String k, long v) {
        for (JsonElement e : a) if (num(e.getAsJsonObject(), k) == v) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> filter(Iterable<? extends JsonElement> a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- passwords (the app sends them DES-encrypted; the stand-in compares cipher texts) ----

    static String des(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form in which the app sends a password typed as plain. */
    String sealed(String plain) {
        return des(plain.replaceAll("\\s", ""), passwordKey);
    }

    static boolean sameSecret(String stored, String sent) {
        return stored != null && !stored.isEmpty() && sent != null && stored.equals(sent.replaceAll("\\s", ""));
    }

    // ---- users ----

    private void addSeedUser(JsonObject s) {
        long uid = num(s, "uid");
        JsonObject acct = o("password", s.has("password") ? sealed(str(s, "password")) : "",
                "payPassword", s.has("payPassword") ? sealed(str(s, "payPassword")) : "",
                "genderTimes", 1, "certified", bool(s, "certified"),
                "wxOpenid", str(s, "wxOpenid"), "qqOpenid", str(s, "qqOpenid"), "banned", bool(s, "banned"),
                "familyMoney", dbl(s, "familyMoney"));
        JsonObject wallet = o("uid", uid, "goldNum", num(s, "gold"), "diamondNum", dbl(s, "diamond"),
                "depositNum", 0, "chargeGoldNum", 0, "nobleGoldNum", 0, "pointsNum", 0, "amount", 0);
        for (String k : new String[]{"password", "payPassword", "gold", "diamond", "certified", "wxOpenid", "qqOpenid", "banned", "familyMoney"}) s.remove(k);
        if (!s.has("privatePhoto")) s.add("privatePhoto", new JsonArray());
        if (!s.has("createTime")) s.addProperty("createTime", now() - 86400000L * 30);
        users.put(uid, s);
        accts.put(uid, acct);
        wallets.put(uid, wallet);
    }

    /** A new account (registration, first phone or third-party login): no nick, no gender yet. */
    JsonObject newUser(String phone, String sealedPassword) {
        long uid = users.keySet().stream().mapToLong(Long::longValue).filter(x -> x < 90000).max().orElse(10000) + 1;
        long erbanNo = 6100000 + uid - 10000;
        JsonObject u = o("uid", uid, "erbanNo", erbanNo, "bearId", erbanNo, "phone", phone == null ? "" : phone,
                "nick", "", "avatar", "", "gender", 0, "birth", 0, "birthStr", "", "userDesc", "", "signture", "",
                "region", "", "platformRole", 0, "newUser", true, "defUser", 1, "createTime", now(),
                "privatePhoto", new JsonArray(), "userTagList", new JsonArray());
        users.put(uid, u);
        accts.put(uid, o("password", sealedPassword == null ? "" : sealedPassword, "payPassword", "", "genderTimes", 1, "certified", false));
        wallets.put(uid, o("uid", uid, "goldNum", 0, "diamondNum", 0.0, "depositNum", 0, "chargeGoldNum", 0,
                "nobleGoldNum", 0, "pointsNum", 0, "amount", 0));
        return u;
    }

    JsonObject user(long uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new ApiError(404, "用户不存在");
        return u;
    }

    JsonObject acct(long uid) {
        user(uid);
        return accts.get(uid);
    }

    JsonObject userByErbanNo(long no) {
        for (JsonObject u : users.values()) if (num(u, "erbanNo") == no || num(u, "bearId") == no) return u;
        return null;
    }

    List<JsonObject> usersByPhone(String phone) {
        List<JsonObject> out = new ArrayList<>();
        if (phone == null || phone.isEmpty()) return out;
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phone"))) out.add(u);
        return out;
    }

    Set<Long> following(long uid) {
        return following.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    List<Long> fans(long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) if (e.getValue().contains(uid)) out.add(e.getKey());
        return out;
    }

    /** Level seq from an amount: level n needs 100 * n^2. */
    static int level(long amount) {
        return Math.max(1, Math.min(60, (int) Math.floor(Math.sqrt(amount / 100.0)) + 1));
    }

    JsonObject levelVo(long uid) {
        JsonObject u = user(uid);
        long exper = num(u, "experAmount"), charm = num(u, "charmAmount");
        int e = level(exper), c = level(charm);
        return o("experAmount", exper, "experLevelSeq", e, "experLevelName", "财富" + e + "级", "experLevelGrp", "Lv" + ((e - 1) / 10 + 1),
                "experUrl", url("/static/level/exper_" + e + ".png"),
                "charmAmount", charm, "charmLevelSeq", c, "charmLevelName", "魅力" + c + "级", "charmLevelGrp", "Lv" + ((c - 1) / 10 + 1),
                "charmUrl", url("/static/level/charm_" + c + ".png"));
    }

    /** Hooks other areas fill in (what the user wears, drives, belongs to...). */
    final List<java.util.function.BiConsumer<Long, JsonObject>> userDecorators = new ArrayList<>();

    /** The user as the app's UserInfo bean reads it (computed fields included). */
    JsonObject userView(long uid) {
        JsonObject v = user(uid).deepCopy();
        JsonObject a = accts.get(uid);
        v.remove("experAmount");
        v.remove("charmAmount");
        v.addProperty("bearId", num(v, "erbanNo"));
        v.addProperty("fansNum", fans(uid).size());
        v.addProperty("followNum", following(uid).size());
        v.add("userLevelVo", levelVo(uid));
        long birth = num(v, "birth");
        v.addProperty("age", birth <= 0 ? 0 : (int) ((now() - birth) / (365.25 * 86400000L)));
        both(v, "bindPhone", !str(v, "phone").isEmpty());
        both(v, "bindPasswd", !str(a, "password").isEmpty());
        both(v, "bindPaymentPwd", !str(a, "payPassword").isEmpty());
        both(v, "certified", bool(a, "certified"));
        both(v, "parentMode", bool(a, "parentMode"));
        both(v, "hasSetParentPwd", !str(a, "parentPassword").isEmpty());
        both(v, "bindAlipay", !str(a, "alipayAccount").isEmpty());
        both(v, "bindBankCard", !str(a, "bankCardNum").isEmpty());
        both(v, "newUser", bool(v, "newUser"));
        both(v, "hasPrettyBearId", bool(v, "hasPrettyBearId"));
        // may give gold to others (the wallet's own sendGold also asks for a pay password)
        if (!v.has("sendGold")) v.addProperty("sendGold", bool(a, "certified"));
        // a banned account (the chat screens refuse to open a chat with it)
        v.addProperty("blocked", bool(a, "banned"));
        if (!v.has("userTagList")) v.add("userTagList", new JsonArray());
        if (!v.has("userNameplateVoList")) v.add("userNameplateVoList", new JsonArray());
        for (java.util.function.BiConsumer<Long, JsonObject> d : userDecorators) d.accept(uid, v);
        return v;
    }

    /** A boolean the app's beans may name either "x" or "isX": both are sent. */
    static void both(JsonObject v, String name, boolean value) {
        v.addProperty(name, value);
        v.addProperty("is" + Character.toUpperCase(name.charAt(0)) + name.substring(1), value);
    }

    /** The short form used inside lists (fans, members, rank entries, ...). */
    JsonObject brief(long uid) {
        JsonObject u = users.get(uid);
        if (u == null) return o("uid", uid, "nick", "", "avatar", "");
        JsonObject v = o("uid", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "gender", num(u, "gender"),
                "erbanNo", num(u, "erbanNo"), "bearId", num(u, "erbanNo"), "birth", num(u, "birth"),
                "userDesc", str(u, "userDesc"), "defUser", num(u, "defUser"), "newUser", bool(u, "newUser"),
                "userLevelVo", levelVo(uid), "userTagList", u.has("userTagList") ? u.get("userTagList") : new JsonArray());
        if (u.has("nobleInfo")) v.add("nobleUsers", u.get("nobleInfo"));
        return v;
    }

    // ---- wallet ----

    JsonObject wallet(long uid) {
        user(uid);
        return wallets.get(uid);
    }

    long gold(long uid) {
        return num(wallet(uid), "goldNum");
    }

    void addGold(long uid, long amount, String title) {
        JsonObject w = wallet(uid);
        w.addProperty("goldNum", num(w, "goldNum") + amount);
        bill(uid, amount >= 0 ? 1 : 2, title, amount, "gold");
    }

    void spendGold(long uid, long amount, String title) {
        if (amount < 0) throw new ApiError(400, "金额错误");
        if (gold(uid) < amount) throw new ApiError(2103, "金币不足，请充值");
        addGold(uid, -amount, title);
        JsonObject u = user(uid);
        u.addProperty("experAmount", num(u, "experAmount") + amount);
    }

    void addDiamond(long uid, double amount, String title) {
        JsonObject w = wallet(uid);
        if (dbl(w, "diamondNum") + amount < -1e-9) throw new ApiError(2103, "钻石不足");
        w.addProperty("diamondNum", Math.round((dbl(w, "diamondNum") + amount) * 100) / 100.0);
        bill(uid, amount >= 0 ? 3 : 4, title, amount, "diamond");
    }

    /** Gifts received are charm for the receiver and diamonds (half their gold value) in its income. */
    void receiveGiftValue(long uid, long goldValue, String title) {
        JsonObject u = user(uid);
        u.addProperty("charmAmount", num(u, "charmAmount") + goldValue);
        addDiamond(uid, goldValue / 2.0, title);
    }

    void bill(long uid, int kind, String title, double amount, String currency) {
        bills.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, o("id", id(), "uid", uid, "kind", kind,
                "title", title, "amount", amount, "currency", currency, "recordTime", now()));
    }

    void checkPayPassword(long uid, String sent) {
        JsonObject a = acct(uid);
        if (str(a, "payPassword").isEmpty()) throw new ApiError(1407, "请先设置支付密码");
        if (!sameSecret(str(a, "payPassword"), sent)) throw new ApiError(1408, "支付密码错误");
    }

    void checkSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) throw new ApiError(1003, "验证码错误");
        smsCodes.remove(phone);
    }

    String newSmsCode(String phone) {
        String code = String.format("%05d", random.nextInt(100000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    // ---- uploads ----

    String putFile(byte[] bytes, String contentType, String name) {
        String ext = "";
        if (name != null && name.lastIndexOf('.') > 0) ext = name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        String key = token() + ext;
        files.put(key, bytes);
        fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
        return url("/files/" + key);
    }
}
