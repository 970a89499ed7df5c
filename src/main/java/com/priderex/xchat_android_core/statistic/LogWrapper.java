/*
 * A Log subclass that carries a HashMap of string entries. A repeated key replaces the old value,
 * append returns this for chaining, and GetContent hands out the live map, not a copy.
 */
package com.priderex.xchat_android_core.statistic;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class LogWrapper extends Log {

    private Map<String, String> map = new HashMap<>();

    LogWrapper() {
    }

    public Map<String, String> GetContent() {
        return map;
    }

    public void PutContent(String key, String value) {
        map.put(key, value);
    }

    public LogWrapper append(String key, String value) {
        PutContent(key, value);
        return this;
    }
}
