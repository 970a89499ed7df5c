/*
 * Stand-in for the app's own backend (the server behind UriProvider.JAVA_WEB_URL, which cannot be
 * had): a plain in-memory HTTP server on the JDK's com.sun.net.httpserver and Gson. It answers the
 * paths the app's Retrofit APIs call, in the app's envelope (ServiceResult):
 *     {"code": 200, "message": "success", "data": ...}
 * with data computed from what it was sent and the in-memory state; the state starts from the seed
 * file backend/seed.json (resource root stubs/resources). Paths are relative to the base URL (both
 * "/api/..." and "api/..." resolve to the host root). The caller is the user whose ticket comes in
 * the pub_ticket header (ParamsInterceptor) or a "ticket" param. Areas: AccountApi, UserApi,
 * RoomApi, RoomRankApi, KtvApi, GiftApi, WalletApi, DecorationApi, MomentApi, FamilyApi, WorksApi,
 * MiscApi. Besides the API it serves:
 *     POST upload (also file/upload, api/web/upload, api/web/file/upload)  multipart, part "file"
 *                              (or any part): keeps the bytes, answers FileModel's UploadFileRsp
 *                              {url (files/{key}), filename, originalName, format, width, height}
 *     GET files/{key}          the uploaded bytes (a Range header gets that part, 206, as from a
 *                              file server)
 *     GET static/**            generated placeholder images (avatars, icons, level badges, gifts):
 *                              one plain colour each, from the path, no text
 *     GET **.html              a tiny HTML page (the H5 pages the app opens in its web view);
 *                              app/verified/index.html is the real-name form, posting to
 *                              app/verified/submit (name + resident ID number with a valid check
 *                              character) which marks the caller real-name verified
 *     GET _backend/sms?phone=  the last SMS code "sent" to a phone (the stand-in's phone inbox)
 *
 * Start: new BackendServer().start(0) (a free loopback port; tests) or
 *     java -cp ... backend.BackendServer [port]     (port also from -Dbackend.port, default 8087)
 * It binds 127.0.0.1 only and prints its base URL. setImListener receives what the real server
 * would tell the IM service (chat-room info / seat notifications, family group teams); ImBridge
 * mirrors the state into the IM stand-in; reset() loads the seed again (between tests);
 * publishVersion is the operators' side of the version check.
 *
 * Seeded accounts (log in with phone or ID number + password; pay passwords for wallet actions;
 * the app sends passwords DES-encrypted and the stand-in compares them in that form):
 *     uid 10001  phone 13800000001  ID 6100001  password a123456  pay password 123456, real name done,
 *                88888 gold, 520 diamonds, noble level 3, owns room "星河的派对房" (admin 10006),
 *                patriarch of family 1, member of union 1, wears headwear 2, drives car 1
 *     uid 10002  phone 13800000002  ID 6100002  password a123456  no pay password, no real name,
 *                1000 gold, owns room "晚风电台" locked with room password 888888
 *     uid 10003  phone 13800000003  ID 6100003  password a123456  pay password 123456, real name
 *                done, 50 gold (low balance), no room, no family
 *     uid 10004  phone 13800000003  ID 6100004  password a123456  second account on the same phone:
 *                a login by that phone answers multipAccount; pick one with id=<ID>
 *     uid 10005  phone 13800000005  ID 6100005  password a123456  super manager (platformRole 1)
 *     uid 10006-10010 phones 13800000006-10, password a123456, pay password 123456: other users
 *                (10006 "一起K歌", 10007 "游戏开黑", 10008 closed room "深夜情感"; 10006 and 10007
 *                in family 1, 10008 patriarch of family 2 with 10009; 10006 is an agent)
 *     uid 10011  phone 13800000011  password a123456: banned (login answers 406)
 *     uid 90000  the public chat hall (InitInfo publicChatRoomUid 90000, chat room 9000000)
 * A phone that has no account yet logs in by SMS code and gets a new account (no nick/gender: the
 * app asks to complete the profile). CD keys: WELCOME100, VIP888 (once each).
 *
 * SMS codes: POST api/web/sms/code?phone=..&type=.. (also acc/verification/code, sms/getCode,
 * payment/bankCardSign/getSmsCode; withDraw/phoneCode, withDraw/verification/code and
 * api/web/withDraw/getSms send to the caller's own phone) makes a random 5-digit code for that phone
 * and keeps it (the last one per phone); it is printed on the console and read back by tests through
 * lastSmsCode(phone) or GET _backend/sms?phone=. Login, register, reset, bind and verify accept that
 * code once (resetNext only looks at it). Image captcha (api/oauth/account/image): lastCaptcha(phone).
 *
 * Codes the app checks: 200 success; 401 ticket missing or unknown; 406 banned account; 1003 wrong
 * SMS code; 1405 wrong login password; 1407 pay password not set; 1408 pay password wrong
 * (PasswordNotRightExeption); 1500 the room is already open (RoomHelper closes it and opens again);
 * 2103 balance not enough (BalanceNotEnoughExeption); 2107 too little gold for the box keys a draw lacks; 6202 decoration off
 * the shelf; 8000 gift off the shelf; 30013 fast-pay order not paid; 60011 real name missing
 * (NotRealNameYetException: charge, withdraw, room creation). Charge orders stay unpaid: nothing
 * here marks an order paid.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** A non-JSON answer (images, pages, files). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An envelope with its own code and data (most routes just return their data). */
    static final class Envelope {
        final int code;
        final String message;
        final Object data;

        Envelope(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** A Range header's one range, "bytes=a-b" or "bytes=a-". */
    private static final java.util.regex.Pattern RANGE = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)");

    /**
     * What the real server tells the IM service through its server API: chat-room notifications
     * (extension {"type": 1, "roomInfo": json} when a room's info changes, {"type": 2, "micInfo":
     * json} when a seat is locked, muted or timed), custom messages to a chat room (a room lucky
     * money's 51/501 announcement, attachment JSON as the app's CustomAttachParser reads it), custom
     * notifications to one user (the 52/521 notice of a like or comment on their moment) and the
     * members of the IM teams behind family groups. Whoever runs the IM stand-in may listen
     * (setImListener); with no listener they are dropped.
     */
    public interface ImListener {
        default void onChatRoomNotify(long roomId, Map<String, Object> extension) {
        }

        default void onChatRoomMessage(long roomId, long fromUid, String attachJson) {
        }

        default void onCustomNotification(long fromUid, long toUid, String content) {
        }

        /** Whether uid is a manager of chat room roomId in the IM service (the real server's admin checks ask it). */
        boolean isChatRoomManager(long roomId, long uid);

        default void onTeamChanged(String tid, String name, String icon, long ownerUid, java.util.List<Long> memberUids) {
        }
    }

    private final Map<String, Req.Route> routes = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private ImListener imListener;
    private HttpServer server;
    private ExecutorService pool;
    private volatile Store store;
    /** Run after each request, once its IM calls are made (ImBridge mirrors the state into the IM stand-in). */
    volatile Runnable afterRequest;

    /** Registers a route for any method; the path is relative to the base URL. */
    void on(String path, Req.Route route) {
        routes.put(norm(path), route);
    }

    private static String norm(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public synchronized BackendServer start(int port) throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        load();
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        return this;
    }

    /** A fresh state from the seed file, and the routes on it. */
    private void load() {
        Store st = new Store(getBaseUrlOf(server), Store.loadSeed(getBaseUrlOf(server)));
        st.im = imListener;
        List<Runnable> im;
        synchronized (routes) {
            routes.clear();
            AccountApi.register(this, st);
            UserApi.register(this, st);
            RoomApi.register(this, st);
            RoomRankApi.register(this, st);
            KtvApi.register(this, st);
            GiftApi.register(this, st);
            WalletApi.register(this, st);
            DecorationApi.register(this, st);
            MomentApi.register(this, st);
            FamilyApi.register(this, st);
            WorksApi.register(this, st);
            MiscApi.register(this, st);
            store = st;
        }
        im = new ArrayList<>(st.pendingIm);
        st.pendingIm.clear();
        for (Runnable call : im) call.run();
    }

    /**
     * Forgets everything the requests changed: the state is loaded again from the seed file (tests
     * call it between tests). A listener set with setImListener gets the seeded teams again.
     */
    public synchronized void reset() {
        if (server == null) return;
        load();
        setImListener(imListener);
        Runnable after = afterRequest;
        if (after != null) after.run();
    }

    /** The current state (for ImBridge, which mirrors it into the IM stand-in). */
    Store store() {
        return store;
    }

    private static String getBaseUrlOf(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    public int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return server == null ? null : getBaseUrlOf(server);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public void setImListener(ImListener listener) {
        imListener = listener;
        if (store == null) return;
        List<Runnable> im;
        synchronized (store) {
            store.im = listener;
            for (com.google.gson.JsonObject g : FamilyApi.groups(store)) store.imTeamChanged(g);
            im = new ArrayList<>(store.pendingIm);
            store.pendingIm.clear();
        }
        for (Runnable call : im) call.run();
    }

    /** The operators' side: publishes a new app version (what api/web/version/get then answers). */
    public void publishVersion(String latest, String minVersion, boolean silent, String desc) {
        synchronized (store) {
            com.google.gson.JsonObject v = store.obj("version");
            v.addProperty("latest", latest);
            v.addProperty("minVersion", minVersion);
            v.addProperty("silent", silent);
            v.addProperty("desc", desc);
            store.seed.add("version", v);
        }
    }

    /** The last SMS code the stand-in "sent" to this phone (null when none is pending). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The code drawn on the last image captcha made for this phone. */
    public String lastCaptcha(String phone) {
        synchronized (store) {
            return store.captchas.get(phone);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = norm(ex.getRequestURI().getRawPath());
            path = java.net.URLDecoder.decode(path, StandardCharsets.UTF_8);
            Object out;
            int status = 200;
            try {
                Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, store);
                Req.Route route = find(path);
                if (route == null) {
                    status = 404;
                    out = new Envelope(404, "no such path: " + path, null);
                } else {
                    List<Runnable> im;
                    synchronized (store) {
                        try {
                            out = route.handle(r);
                        } finally {
                            im = new ArrayList<>(store.pendingIm);
                            store.pendingIm.clear();
                        }
                    }
                    for (Runnable call : im) call.run();
                    Runnable after = afterRequest;
                    if (after != null) after.run();
                }
            } catch (ApiError e) {
                out = new Envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                out = new Envelope(500, "服务器错误: " + e, null);
            }
            if (out instanceof Raw) {
                byte[] bytes = ((Raw) out).bytes;
                // a range of a file ("bytes=a-b" or "bytes=a-"), as downloaders ask first
                java.util.regex.Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                if (status == 200 && range.matches() && Integer.parseInt(range.group(1)) < bytes.length) {
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(range.group(2)));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                    send(ex, 206, ((Raw) out).type, java.util.Arrays.copyOfRange(bytes, from, to + 1));
                    return;
                }
                send(ex, status, ((Raw) out).type, bytes);
                return;
            }
            JsonObject env = new JsonObject();
            if (out instanceof Envelope) {
                Envelope e = (Envelope) out;
                env.addProperty("code", e.code);
                env.addProperty("message", e.message);
                env.addProperty("timestamp", System.currentTimeMillis());
                if (e.data != null) env.add("data", Store.GSON.toJsonTree(e.data));
            } else {
                env.addProperty("code", 200);
                env.addProperty("message", "success");
                env.addProperty("timestamp", System.currentTimeMillis());
                if (out != null) env.add("data", Store.GSON.toJsonTree(out));
            }
            send(ex, status, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req.Route find(String path) {
        Req.Route r = routes.get(path);
        if (r != null) return r;
        if (path.startsWith("files/")) return this::file;
        if (path.startsWith("static/")) return req -> staticFile(req.path);
        if (path.endsWith(".html") || path.endsWith(".htm")) return req -> page(req.path);
        // routes with a trailing path parameter ("x/y/{id}" registered as "x/y/*")
        int slash = path.lastIndexOf('/');
        return slash > 0 ? routes.get(path.substring(0, slash) + "/*") : null;
    }

    private Object file(Req r) {
        String key = r.path.substring("files/".length());
        byte[] b = store.files.get(key);
        if (b == null) throw new ApiError(404, "no such file");
        return new Raw(store.fileTypes.get(key), b);
    }

    private static Object page(String path) {
        String title = path.substring(path.lastIndexOf('/') + 1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                + "<body><h3>" + path + "</h3><p>" + title + "</p></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A generated image for any static/* path: one plain mid-to-dark colour (white labels over it stay readable), taken from the path. */
    static Object staticFile(String path) throws IOException {
        String lower = path.toLowerCase();
        if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp"))) {
            return new Raw("application/octet-stream", path.getBytes(StandardCharsets.UTF_8));
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x202020 + (path.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8087);
        BackendServer s = new BackendServer().start(port);
        System.out.println("Backend stand-in listening on " + s.getBaseUrl());
        Thread.currentThread().join();
    }
}
