/*
 * Wraps one shared Gson instance to turn JSON text into objects and back. fromJsonList parses the
 * text as a JSON array and maps each element to the given class, fromJson maps a whole string to
 * one object, and toJson serializes any object.
 */
package com.priderex.xchat_android_library.utils.json;

import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON解析前后的转换工具类
 */

public class JsonUtils {

    private static Gson gson = new GsonBuilder()
            .create();
    private static  JsonParser jsonParser = new JsonParser();

    /***
     * JSON转换数据列表
     */
    public static <T extends Serializable> List<T> fromJsonList(String jsonData, Class<T> clazz) {
        JsonParser jsonParser = new JsonParser();
        List<T> dataList = null;
        try {
            // Any text that is not a JSON array ends in the catch and returns null, while an empty
            // array gives an empty list, so null and empty mean different things.
            JsonArray list = jsonParser.parse(jsonData).getAsJsonArray();
            Iterator<JsonElement> iterator = list.iterator();
            dataList = new ArrayList<>();
            while (iterator.hasNext()) {
                JsonElement item = iterator.next();
                dataList.add(gson.fromJson(item, clazz));
            }
        } catch (Exception e) {
            LogUtils.error(JsonUtils.class, e);
            return null;
        }
        return dataList;
    }

    /**
     * Unlike fromJsonList, parse errors are not caught here and reach the caller.
     */
    public static <T extends Serializable> T fromJson(String jsonData, Class<T> clazz) {
        return gson.fromJson(jsonData, clazz);
    }


    public static String toJson(Object data) {
        return gson.toJson(data);
    }
}
