// Stand-in for the China Mobile (CMCC) number-auth SDK com.cmic.gen.sdk.auth.GenAuthnHelper (a vendor jar that
// asks the carrier's gateway over mobile data). This machine has no SIM and no mobile data, so every token
// request answers, at once on the calling thread, resultCode 200010 (no SIM card) and no token.
package com.cmic.gen.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {
    public static final String CODE_NO_SIM = "200010";

    private static volatile GenAuthnHelper instance;
    private long overTime = 8000L;
    private GenAuthThemeConfig themeConfig;

    private GenAuthnHelper() {
    }

    public static GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GenAuthnHelper.class) {
                if (instance == null) {
                    instance = new GenAuthnHelper();
                }
            }
        }
        return instance;
    }

    /** Request timeout in milliseconds. */
    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        this.themeConfig = config;
    }

    /** Pre-fetch of the masked number. */
    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener) {
        answerNoSim(listener);
    }

    /** Verification of the local number. */
    public void mobileAuth(String appId, String appKey, GenTokenListener listener) {
        answerNoSim(listener);
    }

    /** One-click login through the carrier's authorization page. */
    public void loginAuth(String appId, String appKey, GenTokenListener listener) {
        answerNoSim(listener);
    }

    /** Closes the carrier's authorization page; none is ever open here. */
    public void quitAuthActivity() {
    }

    /** Drops the cached pre-fetch result; nothing is cached here. */
    public void delScrip() {
    }

    private void answerNoSim(GenTokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NO_SIM);
            result.put("resultDesc", "无法识别sim卡或没有sim卡");
            result.put("desc", "无法识别sim卡或没有sim卡");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(80000, result);
    }
}
