/*
 * Stand-in for the app's own backend (the server behind UriProvider.JAVA_WEB_URL): one parsed HTTP
 * request as the app's Retrofit client sends it (query string, url-encoded form, multipart or JSON
 * body, and the pub_uid / pub_ticket headers that ParamsInterceptor adds).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** One route of the stand-in: returns the `data` of a success envelope (or a Raw / an Envelope). */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A multipart part. */
    static final class Part {
        final String name, fileName, contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Headers headers;
    final byte[] body;
    final Store store;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, Part> parts = new LinkedHashMap<>();
    JsonElement json;

    Req(String method, String path, String rawQuery, Headers headers, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.store = store;
        parseForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(headers.getFirst("Content-Type"));
            } else if (type.contains("json") || body[0] == '{' || body[0] == '[') {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    json = null;
                }
            }
        }
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseForm(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String contentType) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = attr(head, "name"), file = attr(head, "filename"), ct = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
            }
            if (name != null) {
                if (file == null) add(name, new String(data, StandardCharsets.UTF_8));
                else parts.put(name, new Part(name, file, ct, data));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- parameter access ----

    boolean has(String k) {
        String v = s(k);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    String s(String k) {
        List<String> v = params.get(k);
        return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
    }

    String s(String k, String def) {
        return has(k) ? s(k) : def;
    }

    long l(String k) {
        return l(k, 0);
    }

    long l(String k, long def) {
        if (!has(k)) return def;
        try {
            return Long.parseLong(s(k).trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e2) {
                throw new ApiError(400, "参数错误: " + k);
            }
        }
    }

    int i(String k, int def) {
        return (int) l(k, def);
    }

    double d(String k) {
        if (!has(k)) return 0;
        try {
            return Double.parseDouble(s(k).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + k);
        }
    }

    boolean b(String k) {
        String v = s(k);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    String need(String k) {
        if (!has(k)) throw new ApiError(400, "缺少参数: " + k);
        return s(k);
    }

    long needL(String k) {
        need(k);
        return l(k);
    }

    /** Comma separated ids (also accepts a JSON array). */
    List<Long> ids(String k) {
        List<Long> out = new ArrayList<>();
        if (!has(k)) return out;
        for (String x : s(k).replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!x.isEmpty()) out.add((long) Double.parseDouble(x));
        }
        return out;
    }

    int page() {
        return Math.max(1, i(has("pageNo") ? "pageNo" : has("pageNum") ? "pageNum" : "page", 1));
    }

    int pageSize() {
        return Math.max(1, i("pageSize", 20));
    }

    String header(String k) {
        return headers.getFirst(k);
    }

    // ---- caller ----

    /** The uid whose ticket the request carries (pub_ticket header or ticket param), or null. */
    Long authUid() {
        for (String t : new String[]{header("pub_ticket"), s("ticket")}) {
            if (t != null && !t.isEmpty()) {
                Long uid = store.tickets.get(t);
                if (uid != null) return uid;
            }
        }
        return null;
    }

    /** The signed-in caller; code 401 when the ticket is missing or unknown. */
    JsonObject me() {
        Long uid = authUid();
        if (uid == null || store.users.get(uid) == null) throw new ApiError(401, "登录已失效，请重新登录");
        return store.users.get(uid);
    }

    long myUid() {
        return me().get("uid").getAsLong();
    }

    /** The uid named by a param, or the caller's when absent. */
    long uidOr(String k) {
        return has(k) ? l(k) : myUid();
    }
}
