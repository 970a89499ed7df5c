/*
 * Holds a failed response's raw bytes and turns them into display text by reading them as UTF-8
 * JSON and taking the first of three fields that holds a primitive.
 */
package com.priderex.xchat_android_core.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * The body of a failed HTTP response. getErrorStr gives its error text: the JSON "message",
 * "error_description" or "error" field, else the body itself.
 */
public class ResponseData {

    private final byte[] data;

    public ResponseData(byte[] data) {
        // Null becomes an empty array, so getErrorStr never meets null and returns an empty string
        // instead.
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public String getErrorStr() {
        String body = new String(data, StandardCharsets.UTF_8);
        try {
            JsonElement element = new JsonParser().parse(body);
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // The order decides: a body with both message and error returns message; a field
                // holding an object or array is skipped, so {"error":{...}} falls through to the
                // raw body.
                for (String key : new String[]{"message", "error_description", "error"}) {
                    JsonElement value = object.get(key);
                    if (value != null && value.isJsonPrimitive()) {
                        return value.getAsString();
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        // Reached for non-JSON bodies, parse failures and objects lacking all three fields.
        return body;
    }
}
