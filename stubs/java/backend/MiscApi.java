/*
 * Stand-in for the app's own backend: the rest (InitialModel, UpgradeModel / VersionModel,
 * HomeModel.commitFeedback, uploads, UnionDataFetcher, ActivityModel, FindModel, LogModel,
 * NetMusicApiImpl, RecommendModel): client init data, version check and the update package,
 * feedback, file uploads, unions, channel jump, the find page, music search, recommend cards.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

/**
 * Registers request handlers on a BackendServer that read and change one shared Store: client init
 * data with a generated face zip, version checks with generated update archives, feedback, raw or
 * multipart uploads, union membership, a real-name form, music search and hourly recommend slots.
 * The face zip and the emulator archive are built once, when register runs; the newest-version
 * archive is rebuilt only when the version object's latest differs from its recorded packageOf. A
 * union row with status at most 2 blocks a new application, and only status 2 counts toward
 * memberNum. Recommend stock is slotsPerHour minus the uses recorded for the same hour-aligned
 * slot, floored at 0.
 */
final class MiscApi {

    private MiscApi() {
    }

    static void register(BackendServer s, Store st) {
        JsonObject version = st.obj("version");

        // the animated faces (DynamicFaceModel): their zip is made here and served under files/
        st.obj("init").add("faceJson", faces(st));
        s.on("api/web/client/init", r -> Store.des(Store.GSON.toJson(st.obj("init")), st.initKey));

        s.on("api/web/version/get", r -> {
            String mine = r.s("version", r.s("appVersion", ""));
            return o("os", "android", "version", str(version, "latest"), "status", versionStatus(version, mine),
                    "versionDesc", str(version, "desc"), "updateVersionDesc", str(version, "desc"));
        });
        s.on("api/web/version/getNewestVersion", r -> {
            String mine = r.s("version", r.s("appVersion", ""));
            // the update package: a small archive kept among the files, with its md5
            String latest = str(version, "latest");
            if (!latest.equals(str(version, "packageOf"))) {
                byte[] apk = updatePackage(latest);
                version.addProperty("packageUrl", st.putFile(apk, "application/vnd.android.package-archive", "update-" + latest + ".apk"));
                version.addProperty("packageMd5", md5(apk));
                version.addProperty("packageOf", latest);
            }
            return o("updateVersion", latest, "updateDownloadLink", str(version, "packageUrl"), "updateFileMd5", str(version, "packageMd5"),
                    "updateOs", "android", "updateVersionDesc", str(version, "desc"), "updateStatus", versionStatus(version, mine));
        });

        // the emulator build (ApkUpdater, UriProvider.EMULATOR_APK_URL)
        byte[] emulatorBuild = updatePackage(str(version, "latest") + " emulator");
        s.on("nb", r -> new BackendServer.Raw("application/vnd.android.package-archive", emulatorBuild));

        s.on("feedback", r -> {
            long me = r.myUid();
            String desc = r.s("feedbackDesc", "").trim();
            if (desc.isEmpty()) throw new ApiError(400, "请填写反馈内容");
            st.table("feedback").add(o("id", st.id(), "uid", me, "feedbackDesc", desc, "contact", r.s("contact", ""), "img", r.s("img", ""),
                    "source", r.s("source", ""), "time", Store.now()));
            return null;
        });

        // ---- uploads: multipart, the file part (any name) is kept and served back under files/;
        //      the answer is FileModel's UploadFileRsp (url, filename, originalName, format, width, height) ----
        Req.Route upload = r -> {
            if (r.parts.isEmpty()) {
                if (r.body.length == 0) throw new ApiError(400, "没有文件");
                return uploaded(st, r.body, r.header("Content-Type"), r.s("fileName", "upload.bin"));
            }
            Req.Part p = r.parts.containsKey("file") ? r.parts.get("file") : r.parts.values().iterator().next();
            return uploaded(st, p.bytes, p.contentType, p.fileName);
        };
        s.on("upload", upload);
        s.on("file/upload", upload);
        s.on("api/web/file/upload", upload);
        s.on("api/web/upload", upload);

        // ---- unions ----
        s.on("api/web/guild/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : Store.page(st.table("unions"), r.page(), r.pageSize())) out.add(unionCell(st, g));
            return out;
        });
        s.on("api/web/guild/myGuild", r -> {
            long me = r.uidOr("uid");
            for (JsonObject a : st.table("unionMembers")) {
                if (num(a, "uid") != me || num(a, "status") > 2) continue;
                JsonObject g = union(st, num(a, "guildId"));
                JsonObject v = unionCell(st, g);
                JsonObject boss = st.users.get(num(g, "president"));
                v.addProperty("applyTime", num(a, "applyTime"));
                v.addProperty("joinTime", num(a, "joinTime"));
                v.addProperty("status", num(a, "status"));
                v.add("president", o("uid", num(g, "president"), "bearId", num(boss, "erbanNo"), "nick", str(boss, "nick"), "avatar", str(boss, "avatar")));
                return v;
            }
            return null;
        });
        s.on("api/web/guild/apply", r -> {
            long me = r.myUid();
            JsonObject g = union(st, r.needL("guildId"));
            for (JsonObject a : st.table("unionMembers")) {
                if (num(a, "uid") == me && num(a, "status") <= 2) throw new ApiError(2101, num(a, "status") == 2 ? "你已加入公会" : "你已有待审核的申请");
            }
            st.table("unionMembers").add(o("uid", me, "guildId", num(g, "guildId"), "status", 1, "applyTime", Store.now(), "joinTime", 0));
            return true;
        });
        s.on("api/web/guild/cancelApply", r -> {
            long me = r.myUid();
            boolean removed = st.table("unionMembers").removeIf(a -> num(a, "uid") == me && num(a, "guildId") == r.l("guildId") && num(a, "status") == 1);
            if (!removed) throw new ApiError(404, "没有待审核的申请");
            return true;
        });

        // ---- the real-name H5 page (UriProvider.getMengshengRealNamePage) and what it submits ----
        s.on("app/verified/index.html", r -> html("实名认证",
                "<form method=\"post\" action=\"submit\"><input type=\"hidden\" name=\"uid\" id=\"uid\"><input type=\"hidden\" name=\"ticket\" id=\"ticket\">"
                        + "<p>姓名 <input name=\"realName\"></p><p>身份证号 <input name=\"idCardNum\"></p><button type=\"submit\">提交认证</button></form>"
                        + "<script>try{document.getElementById('uid').value=androidJsObj.getUid();"
                        + "document.getElementById('ticket').value=androidJsObj.getTicket();}catch(e){}</script>"));
        s.on("app/verified/submit", r -> {
            long me = r.myUid();
            String name = r.s("realName", "").trim(), id = r.s("idCardNum", "").trim().toUpperCase();
            if (name.length() < 2 || !validIdCard(id)) return html("实名认证", "<p id=\"result\">认证失败：姓名或身份证号不正确</p>");
            JsonObject a = st.acct(me);
            a.addProperty("certified", true);
            a.addProperty("realName", name);
            a.addProperty("idCardNum", id.substring(0, 4) + "**********" + id.substring(14));
            return html("实名认证", "<p id=\"result\">认证成功</p>");
        });

        // ---- small lookups ----
        s.on("api/web/channel/get", r -> st.obj("channelJump"));
        s.on("advertise/advTopList", r -> st.obj("find"));
        s.on("aliyun/log/gettoken", r -> {
            throw new ApiError(1005, "日志服务未开启");
        });
        s.on("api/web/music/list", r -> {
            String key = r.s("songName", "").trim();
            List<JsonObject> hit = Store.filter(st.arr("music"), m -> key.isEmpty() || str(m, "songName").contains(key) || str(m, "artistNames").contains(key));
            JsonArray out = new JsonArray();
            // the song's file, which the app downloads from localUri (RepositoryMusicFragment)
            for (JsonObject m : Store.page(hit, r.page(), r.pageSize())) {
                JsonObject v = m.deepCopy();
                v.addProperty("localUri", str(m, "remoteUri"));
                out.add(v);
            }
            return out;
        });

        // ---- recommend cards: a card puts the owner's room on the recommend list for an hour ----
        s.on("recommend/stock/get", r -> String.valueOf(stock(st, hour(r.l("time", Store.now())))));
        s.on("recommend/backpack", r -> {
            long me = r.myUid();
            int status = r.i("status", 1);
            List<JsonObject> mine = Store.filter(st.table("recommendCards"), c -> num(c, "uid") == me && num(c, "status") == status);
            return Store.list(Store.page(mine, r.page(), r.pageSize()));
        });
        s.on("recommend/apply", r -> {
            long me = r.myUid();
            long slot = hour(r.l("useStartTime", Store.now()));
            if (stock(st, slot) <= 0) throw new ApiError(2201, "该时段推荐位已满");
            JsonObject card = null;
            for (JsonObject c : st.table("recommendCards")) {
                if (num(c, "uid") == me && num(c, "status") == 1 && num(c, "count") > 0
                        && (card == null || num(c, "validStartTime") == r.l("validStartTime"))) card = c;
            }
            if (card == null) throw new ApiError(2202, "没有可用的推荐卡");
            card.addProperty("count", num(card, "count") - 1);
            if (num(card, "count") == 0) card.addProperty("status", 2);
            st.table("recommendUses").add(o("uid", me, "slot", slot, "time", Store.now()));
            JsonObject room = st.rooms.get(me);
            if (room != null) room.addProperty("isRecom", 1);
            return String.valueOf(stock(st, slot));
        });
    }

    /**
     * The init data's faceJson {id, version, json}: json is the face list {version, zipUrl, faces}
     * and the zip holds &lt;pinyin&gt;/&lt;pinyin&gt;_&lt;n&gt;.png for each face (small plain colour squares:
     * the icon 0, the animation frames 1-3, and for the dice the results 4-9).
     */
    private static JsonObject faces(Store st) {
        Object[][] defs = {
                // id, name, pinyin, colour, lucky (dice with results)
                {1, "开心", "kaixin", 0xFFC83D, false},
                {2, "大哭", "daku", 0x3D8BFF, false},
                {3, "爱心", "aixin", 0xFF4F7B, false},
                {4, "骰子", "touzi", 0x8E5CFF, true},
        };
        JsonArray list = new JsonArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Object[] d : defs) {
                String pinyin = (String) d[2];
                boolean lucky = (Boolean) d[4];
                int last = lucky ? 9 : 3;
                for (int n = 0; n <= last; n++) {
                    zip.putNextEntry(new ZipEntry(pinyin + "/" + pinyin + "_" + n + ".png"));
                    int rgb = (Integer) d[3];
                    zip.write(square(n == 0 ? rgb : (rgb ^ (n * 0x151515)) & 0xFFFFFF));
                    zip.closeEntry();
                }
                list.add(o("id", d[0], "cnName", d[1], "pinyin", pinyin, "iconImageIndex", 0, "animationIndexStart", 1,
                        "animationIndexEnd", 3, "animationDuration", 600, "repeatCount", lucky ? 2 : 1,
                        "resultIndexStart", lucky ? 4 : 0, "resultIndexEnd", lucky ? 9 : 0, "resultCount", lucky ? 1 : 0,
                        "resultDuration", lucky ? 2000 : 0, "canResultRepeat", lucky, "displayType", 0, "faceType", 1,
                        "luckFace", lucky, "nobleFace", false));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        String key = "faces-v1.zip";
        st.files.put(key, out.toByteArray());
        st.fileTypes.put(key, "application/zip");
        JsonObject faceList = o("version", 1, "zipUrl", st.url("/files/" + key), "faces", list);
        return o("id", 1, "version", 1, "json", Store.GSON.toJson(faceList));
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] square(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** Keeps an uploaded file and describes it as UploadFileRsp (width / height 0 for what is no image). */
    private static JsonObject uploaded(Store st, byte[] bytes, String contentType, String name) {
        String url = st.putFile(bytes, contentType, name);
        String original = name == null ? "" : name;
        String format = original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.') + 1).toLowerCase() : "";
        int width = 0, height = 0;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (img != null) {
                width = img.getWidth();
                height = img.getHeight();
            }
        } catch (java.io.IOException | RuntimeException notAnImage) {
            width = 0;
        }
        return o("success", true, "url", url, "filename", url.substring(url.lastIndexOf('/') + 1), "originalName", original,
                "format", format, "width", width, "height", height);
    }

    private static BackendServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new BackendServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** An 18-character resident ID number with its check character (GB 11643). */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** 1 up to date, 2 a newer version exists, 3 forced update, 4 silent update. A client that
     *  does not say its version is not asked to update. */
    static int versionStatus(JsonObject v, String mine) {
        if (mine == null || mine.replaceAll("[^0-9]", "").isEmpty()) return 1;
        if (compare(mine, str(v, "minVersion")) < 0) return 3;
        if (compare(mine, str(v, "latest")) < 0) return bool(v, "silent") ? 4 : 2;
        return 1;
    }

    /** Compares dotted versions ("1.2.10" > "1.2.9"). */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static byte[] updatePackage(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("update package " + version).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject union(Store st, long id) {
        for (JsonObject g : st.table("unions")) if (num(g, "guildId") == id) return g;
        throw new ApiError(404, "公会不存在");
    }

    private static JsonObject unionCell(Store st, JsonObject g) {
        long members = st.table("unionMembers").stream().filter(a -> num(a, "guildId") == num(g, "guildId") && num(a, "status") == 2).count();
        return o("guildId", num(g, "guildId"), "guildName", str(g, "guildName"), "guildAvatar", str(g, "guildAvatar"), "memberNum", members);
    }

    private static long hour(long millis) {
        return millis - millis % 3600000L;
    }

    private static long stock(Store st, long slot) {
        long used = st.table("recommendUses").stream().filter(u -> num(u, "slot") == slot).count();
        return Math.max(0, num(st.obj("recommend"), "slotsPerHour") - used);
    }
}
