// Stand-in for the China Unicom (CUCC, Wo) account SDK com.unikuwei.mianmi.account.shield.UniAccountHelper (a
// vendor jar that asks the carrier's gateway over mobile data). This machine has no SIM and no mobile data, so
// a number verification answers, at once on the calling thread, a failure with no access code.
package com.unikuwei.mianmi.account.shield;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    private Context context;
    private String clientId;
    private String clientSecret;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret) {
        this.context = context == null ? null : context.getApplicationContext();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public void mobileAuth(int timeoutMs, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", 1);
            result.put("resultMsg", "未检测到SIM卡或移动数据未开启");
            result.put("resultData", "");
        } catch (JSONException ignored) {
        }
        listener.onResult(result.toString());
    }
}
