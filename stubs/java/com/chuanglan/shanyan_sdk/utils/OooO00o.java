// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Reads the carriers' answers (OooO00o the message
// of a CTCC answer, OooO0O0/OooO0o0 the description of a CMCC answer), opens a clause page (OooO0OO) and the
// authorization page for a pre-fetched CUCC/CTCC number (OooO0Oo).
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OooO00o {

    public static String OooO00o(String result) {
        if (OooO.OooO0O0(result)) {
            return "";
        }
        try {
            return new JSONObject(result).optString("msg", result);
        } catch (JSONException e) {
            return result;
        }
    }

    public static String OooO0O0(JSONObject result) {
        if (result == null) {
            return "";
        }
        String desc = result.optString("resultDesc");
        return OooO.OooO0OO(desc) ? desc : result.optString("desc");
    }

    public static String OooO0o0(JSONObject result) {
        if (result == null) {
            return "";
        }
        String desc = result.optString("desc");
        return OooO.OooO0OO(desc) ? desc : result.optString("resultDesc");
    }

    public static void OooO0OO(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void OooO0Oo(Context context, String operator, String accessCode, String number, String gwAuth,
                               boolean isFinish, long preTime, long startRealtime, long beginTime) {
        Intent intent = new Intent(context, ShanYanOneKeyActivity.class);
        intent.putExtra("operator", operator);
        intent.putExtra("accessCode", accessCode);
        intent.putExtra("number", number);
        intent.putExtra("gwAuth", gwAuth);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("preTime", preTime);
        intent.putExtra("startRealtime", startRealtime);
        intent.putExtra("beginTime", beginTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
