// Stand-in for the China Telecom (CTCC) account SDK cn.com.chinatelecom.account.api.CtAuth (a vendor jar that
// asks the carrier's gateway over mobile data). This machine has no SIM and no mobile data, so a pre-login
// answers, at once on the calling thread, a failure result with no access code.
package cn.com.chinatelecom.account.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();

    private Context context;
    private String appId;
    private String appSecret;
    private TraceLogger logger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (logger != null) {
            logger.info("CtAuth", "requestPreLogin: no SIM card or mobile data");
        }
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", -8004);
            result.put("msg", "未检测到SIM卡或移动数据未开启");
        } catch (JSONException ignored) {
        }
        listener.onResult(result.toString());
    }
}
