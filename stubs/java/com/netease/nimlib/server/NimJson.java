// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): extensions travel as JSON text between clients, as over the wire:
// a receiver gets maps and lists parsed back from the text (numbers as Integer, Long or Double).
package com.netease.nimlib.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NimJson {
    private NimJson() {
    }

    public static String toJson(Map<String, ?> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    public static Map<String, Object> toMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** A copy of map as a receiver sees it. */
    public static Map<String, Object> copy(Map<String, ?> map) {
        return toMap(toJson(map));
    }

    private static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, value(o.get(k)));
        }
        return map;
    }

    private static Object value(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>(a.length());
            for (int i = 0; i < a.length(); i++) {
                list.add(value(a.get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
