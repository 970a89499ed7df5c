// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Text checks and the result text handed to
// the app's listeners: a JSON object with innerCode, message and innerDesc.
package com.chuanglan.shanyan_sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OooO {

    /** The result text: innerCode, the message shown to users, and innerDesc, the detail. */
    public static String OooO00o(int innerCode, String message, String innerDesc) {
        JSONObject result = new JSONObject();
        try {
            result.put("innerCode", innerCode);
            result.put("message", message == null ? "" : message);
            result.put("innerDesc", innerDesc == null ? "" : innerDesc);
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    /** True for null or "". */
    public static boolean OooO0O0(String text) {
        return text == null || text.length() == 0;
    }

    /** True for a text with something in it. */
    public static boolean OooO0OO(String text) {
        return !OooO0O0(text);
    }
}
