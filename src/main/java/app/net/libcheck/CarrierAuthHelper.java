/*
 * Requests a carrier phone-authentication token for a given operator and passes the outcome to one
 * registered AuthCallback. requestPhoneAuth first starts a new session, then chooses a carrier
 * path from switch values read through o00Ooo and starts at most one asynchronous SDK call. Each
 * listener either hands the SDK's access code to buildAndReportToken, which encrypts a small JSON
 * payload into a prefixed token, or reports an error code. The singleton holds the context,
 * GenAuthnHelper and key seed set by init, so init must run before any request. Every elapsed time
 * is SystemClock.uptimeMillis() minus the caller's startEventTime.
 */
package app.net.libcheck;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.chuanglan.shanyan_sdk.utils.OooO;
import com.chuanglan.shanyan_sdk.utils.OooO00o;
import com.chuanglan.shanyan_sdk.utils.OooO0O0_2;
import com.chuanglan.shanyan_sdk.utils.OooO0o_2;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.unikuwei.mianmi.account.shield.ResultListener;
import com.unikuwei.mianmi.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierAuthHelper {

    /**
     * Receives every outcome: onToken for a built token (code 2000), onError for switch-off
     * (1001), carrier failure (2003) or caught exception (1014), and onSessionReset once per new
     * session uuid.
     */
    public interface AuthCallback {
        void onToken(int code, String operator, String token, String accessCode,
                     long eventTime, long startEventTime, long sequence);
        void onError(int code, String operator, String errMsg, int statusCode,
                     String ratToken, String ext, long eventTime, long startEventTime, long sequence);
        void onSessionReset();
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile CarrierAuthHelper instance;
    /**
     * Used for every settings read and write through o00Ooo and for the carrier SDK calls, so it
     * must be set by init first.
     */
    private Context context;
    /**
     * Only the default (non-CUCC, non-CTCC) path uses this helper.
     */
    private GenAuthnHelper authnHelper;
    /**
     * Source for the AES key and IV derived in buildAndReportToken.
     */
    private String aesKeySeed;
    /**
     * When null, reportResult, reportToken and resetSession deliver nothing and results are
     * dropped silently.
     */
    private AuthCallback callback;

    private CarrierAuthHelper() {}

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static CarrierAuthHelper getInstance() {
        if (instance == null) {
            synchronized (CarrierAuthHelper.class) {
                if (instance == null) {
                    instance = new CarrierAuthHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Calling it again replaces all three values, and later requests use the new ones.
     */
    public void init(Context context,
                     GenAuthnHelper authnHelper, String aesKeySeed) {
        this.context = context;
        this.authnHelper = authnHelper;
        this.aesKeySeed = aesKeySeed;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * startEventTime must come from SystemClock.uptimeMillis, because each report subtracts it
     * from that clock to get the elapsed time.
     */
    public void requestPhoneAuth(String operator, long startEventTime, long sequence) {
        // Runs first so the new uuid is stored before any token payload reads it into its "ud"
        // field.
        resetSession();
        try {
            Oooo000.OooO0OO("ProcessShanYanLogger", "start--operatorType=" + operator);
            // A null operator throws inside this try, so only a stack trace is printed and no
            // callback fires.
            switch (operator) {
                // For CUCC the woSwitch value takes precedence: 1 or 2 picks the UniAccountHelper
                // path, otherwise cuccSwitch 1 or 2 picks OauthManager, and any other pair reports
                // 1001. Example: woSwitch 0 and cuccSwitch 2 call startCuccAuth with "6".
                case "CUCC":
                    int cuccRespTime = o00Ooo.OooO0o0(context, "cuccSwitch", 1);
                    int woRespTime = o00Ooo.OooO0o0(context, "woSwitch", 1);
                    if (woRespTime == 1) {
                        // The last argument is the path code, which buildAndReportToken puts right
                        // after "A" in the token; CUCC uses 4/8 for wo and 2/6 for cucc.
                        startWoAuth(operator, startEventTime, sequence, "4");
                    } else if (woRespTime == 2) {
                        startWoAuth(operator, startEventTime, sequence, "8");
                    } else if (cuccRespTime == 1) {
                        startCuccAuth(operator, startEventTime, sequence, "2");
                    } else if (cuccRespTime == 2) {
                        startCuccAuth(operator, startEventTime, sequence, "6");
                    } else {
                        reportResult(1001, operator, OooO.OooO00o(1001, "联通运营商通道未开启", "联通运营商通道未开启"), 11, "1020", "check_error", SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                    break;
                // CTCC uses path codes 3 and 7, the only codes for which buildAndReportToken adds
                // the gwAuth field.
                case "CTCC":
                    int ctccRespTime = o00Ooo.OooO0o0(context, "ctccSwitch", 1);
                    if (ctccRespTime == 1) {
                        startCtccAuth(operator, startEventTime, sequence, "3");
                    } else if (ctccRespTime == 2) {
                        startCtccAuth(operator, startEventTime, sequence, "7");
                    } else {
                        reportResult(1001, operator, OooO.OooO00o(1001, "电信运营商通道未开启", "电信运营商通道未开启"), 11, "1020", "check_error", SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                    break;
                // Any operator other than CUCC or CTCC lands here, so an unknown operator string
                // also takes the GenAuthnHelper path with codes 1 or 5.
                default:
                    int cmccRespTime = o00Ooo.OooO0o0(context, "cmccSwitch", 1);
                    if (cmccRespTime == 1) {
                        startCmccAuth(operator, startEventTime, sequence, "1");
                    } else if (cmccRespTime == 2) {
                        startCmccAuth(operator, startEventTime, sequence, "5");
                    } else {
                        reportResult(1001, operator, OooO.OooO00o(1001, "移动运营商通道未开启", "移动运营商通道未开启"), 11, "1020", "check_error", SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCtccAuth(String operator, long startEventTime, long sequence, String ctccRespTime) {
        // The setting is in seconds with default 4, so the default is 4000 ms, and CtSetting gets
        // 2000, 2000 and 4000.
        int timeOut = o00Ooo.OooO0o0(context, "getPhoneInfoTimeOut", 4) * 1000;
        CtAuth.getInstance().requestPreLogin(new CtSetting(timeOut / 2, timeOut / 2, timeOut), new cn.com.chinatelecom.account.api.ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    // A result rejected by this check is reported with code 2003 without being
                    // parsed.
                    if (OooO.OooO0OO(result)) {
                        Oooo000.OooO0O0("ProcessShanYanLogger", "ct auth", result);
                        JSONObject jsonObject = new JSONObject(result);
                        int resultCode = jsonObject.optInt("result");
                        // Success needs result 0 and a "data" object; the accessCode becomes the
                        // token and gwAuth is kept for the "au" field.
                        if (resultCode == 0) {
                            JSONObject jsonDataObject = jsonObject.optJSONObject("data");
                            if (jsonDataObject != null) {
                                String mobile = jsonDataObject.optString("number");
                                String protocolAccessToken = jsonDataObject.optString("accessCode");
                                String protocolGwAuth = jsonDataObject.optString("gwAuth");
                                buildAndReportToken(operator, protocolAccessToken, protocolGwAuth, ctccRespTime, startEventTime, sequence);
                            } else {
                                String resultMsg = OooO00o.OooO00o(result);
                                String errorString = OooO.OooO00o(resultCode, resultMsg, result);
                                reportResult(2003, operator, errorString, 11, "2003", result, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                            }
                        } else {
                            String resultMsg = OooO00o.OooO00o(result);
                            String errorString = OooO.OooO00o(resultCode, resultMsg, result);
                            reportResult(2003, operator, errorString, 11, "2003", result, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                        }
                    } else {
                        String resultMsg = OooO00o.OooO00o(result);
                        String errorString = OooO.OooO00o(2003, resultMsg, result);
                        reportResult(2003, operator, errorString, 11, "2003", result, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "mCTCCAuth--Exception_e=" + e.toString());
                    reportResult(1014, operator, OooO.OooO00o(1014, e.getClass().getSimpleName(), "mCTCCAuth--Exception_e=" + e.toString()), 11, "2003", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                }
            }
        });
    }

    private void startCmccAuth(String operator, long startEventTime, long sequence, String cmccRespTime) {
        String appid = o00Ooo.OooO0oO(context, "cmccAppid", "");
        String appKey = o00Ooo.OooO0oO(context, "cmccAppkey", "");
        Oooo000.OooO0OO("ProcessShanYanLogger", "start  cm preinfo", appid);
        // The listener runs whenever the SDK delivers; reports reach the callback on that thread.
        authnHelper.mobileAuth(appid, appKey, new GenTokenListener() {
            @Override
            public void onGetTokenComplete(int requestCode, JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        Oooo000.OooO0O0("ProcessShanYanLogger", "cm auth", jsonObject, requestCode);
                        // A token counts only when it is non-empty and resultCode is 103000;
                        // otherwise that resultCode is passed on as the ratToken string.
                        if (jsonObject.has("token")) {
                            String token = jsonObject.optString("token");
                            // CMCC has no gateway value, so the "au" field is never added on this
                            // path.
                            String rt = "";
                            int token_code = 0;
                            token_code = jsonObject.optInt("resultCode");
                            if (!token.isEmpty() && token_code == 103000) {
                                buildAndReportToken(operator, token, rt, cmccRespTime, startEventTime, sequence);
                            } else {
                                String resultMsg = OooO00o.OooO0o0(jsonObject);
                                String errorString = OooO.OooO00o(2003, resultMsg, "getPhoneInfo()" + jsonObject.toString());
                                reportResult(2003, operator, errorString, 11, "" + token_code, OooO00o.OooO0O0(jsonObject), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                            }

                        } else {
                            String resultMsg = OooO00o.OooO0o0(jsonObject);
                            String errorString = OooO.OooO00o(2003, resultMsg, "getPhoneInfo()" + jsonObject.toString());
                            reportResult(2003, operator, errorString, 11, "2003", OooO00o.OooO0O0(jsonObject), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                        }
                    } else {
                        // Reached only when jsonObject is null, so the detail text ends in "null".
                        String errorString = OooO.OooO00o(1023, "SDK获取token失败", "getPhoneInfo()" + (jsonObject != null ? jsonObject.toString() : null));
                        reportResult(2003, operator, errorString, 11, "2003", "SDK获取token失败", SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "mCMCCAuth--Exception_e=" + e.toString());
                    reportResult(1014, operator, OooO.OooO00o(1014, e.getClass().getSimpleName(), "mCMCCAuth--Exception_e=" + e.toString()), 11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                }
            }
        });

    }

    private void startCuccAuth(String operator, long startEventTime, long sequence, String cuccRespTime) {
        String appid = o00Ooo.OooO0oO(context, "cuccAppid", "");
        String appKey = o00Ooo.OooO0oO(context, "cuccAppkey", "");
        // The SDK is initialised with this key and id on every CUCC request, just before the
        // authorise call.
        SDKManager.init(context, appKey, appid);
        SDKManager.securityType(0);

        Oooo000.OooO0OO("ProcessShanYanLogger", "start cu auth", appid);
        // Unlike the CTCC and wo paths, this timeout is passed in seconds without multiplying by
        // 1000.
        int timeOut = o00Ooo.OooO0o0(context, "getPhoneInfoTimeOut", 4);
        OauthManager.getInstance(context).getAuthoriseCode(timeOut, new CallBack<Object>() {
            @Override
            public void onSuccess(int code, String msg, int status, Object result, String seq) {

                try {
                    Oooo000.OooO0O0("ProcessShanYanLogger", "cu auth onsuccess", code, msg, status, result, seq);
                    // A null result with code 0 throws on toString and is reported as 1014.
                    if (code == 0) {
                        String response = result.toString();
                        JSONObject cuAuthObject = new JSONObject(response);
                        String accessCode = cuAuthObject.optString("accessCode");
                        if (!accessCode.isEmpty()) {
                            buildAndReportToken(operator, accessCode, "", cuccRespTime, startEventTime, sequence);
                            // The cache is cleared only after a token was built from a non-empty
                            // accessCode.
                            ToolUtils.clearCache(context);
                        } else {
                            String errorString = OooO.OooO00o(status, msg, "_code=" + code + "_msg=" + msg + "_status=" + status + "_response=" + result + "_seq=" + seq);
                            // Failures here use the SDK status as the ratToken and its msg as ext.
                            reportResult(2003, operator, errorString, 11, status + "", msg, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                        }
                    } else {
                        String errorString = OooO.OooO00o(status, msg, "_code=" + code + "_msg=" + msg + "_status=" + status + "_response=" + result + "_seq=" + seq);
                        reportResult(2003, operator, errorString, 11, status + "", msg, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "mCUCCAuth--Exception_e=" + e.toString());
                    reportResult(1014, operator, OooO.OooO00o(1014, e.getClass().getSimpleName(), "mCUCCAuth--Exception_e=" + e.toString()), 11, "2003", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                }
            }

            @Override
            public void onFailed(int code, int status, String msg, String seq) {
                String errorString = OooO.OooO00o(status, msg, "_code=" + code + "_msg=" + msg + "_status=" + status + "_seq=" + seq);
                reportResult(2003, operator, errorString, 11, status + "", msg, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                // The failure is reported before it is logged.
                Oooo000.OooO0O0("ProcessShanYanLogger", "cu auth onfailed", code, msg, status, seq);
            }
        });
    }

    private void startWoAuth(String operator, long startEventTime, long sequence, String woRespTime) {
        String woClientId = o00Ooo.OooO0oO(context, "woClientId", "");
        String woClientSecret = o00Ooo.OooO0oO(context, "woClientSecret", "");
        UniAccountHelper.getInstance().init(context, woClientId, woClientSecret);
        Oooo000.OooO0OO("ProcessShanYanLogger", "start  wo auth", woClientId);
        // The timeout is in seconds (default 4) and is passed as milliseconds, 4000 by default.
        int timeOut = o00Ooo.OooO0o0(context, "getPhoneInfoTimeOut", 4);
        UniAccountHelper.getInstance().mobileAuth(timeOut * 1000, new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    // A result that is not valid JSON throws here and is reported as 1014.
                    JSONObject woAuthObject = new JSONObject(result);
                    Oooo000.OooO0O0("ProcessShanYanLogger", "wo auth", woAuthObject);
                    int resultCode = woAuthObject.optInt("resultCode");
                    String resultData = woAuthObject.optString("resultData");
                    String resultMsg = woAuthObject.optString("resultMsg");
                    if (resultCode == 0) {
                        // resultCode 0 still needs resultData to pass this check; its accessCode
                        // is then used even if empty.
                        if (OooO.OooO0OO(resultData)) {
                            JSONObject data = new JSONObject(resultData);
                            String accessCode = data.optString("accessCode");
                            buildAndReportToken(operator, accessCode, "", woRespTime, startEventTime, sequence);
                        } else {
                            String error = OooO.OooO00o(resultCode, resultMsg, result);
                            reportResult(2003, operator, error, 11, resultCode + "", resultMsg, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);

                        }
                    } else {
                        String error = OooO.OooO00o(resultCode, resultMsg, result);
                        reportResult(2003, operator, error, 11, resultCode + "", resultMsg, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "mCUCCAuth--Exception_e=" + e.toString());
                    reportResult(1014, operator, OooO.OooO00o(1014, e.getClass().getSimpleName(), "mCUCCAuth--Exception_e=" + e.toString()), 11, "2003", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
                }
            }
        });
    }

    /**
     * Every token path ends here. accessCode is the carrier token, gwAuth is used only for path
     * codes 3 and 7, and respTime is the path code chosen in requestPhoneAuth.
     */
    private void buildAndReportToken(String operator, String accessCode, String gwAuth,
                                     String respTime, long startEventTime, long sequence) {
        try {
            String appId = o00Ooo.OooO0oO(context, "appId", "");
            String accountFlag = o00Ooo.OooO0oO(context, "accountFlag", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ap", appId);
            jsonObject.put("tk", accessCode);
            // Codes 3 and 7 come only from the CTCC path, so only that path carries "au".
            if ("3".equals(respTime) || "7".equals(respTime)) {
                jsonObject.put("au", gwAuth);
            }
            jsonObject.put("dd", o00Ooo.OooO0oO(context, "DID", ""));
            // This reads the uuid written by resetSession at the start of the same request.
            jsonObject.put("ud", o00Ooo.OooO0oO(context, "uuid", ""));
            jsonObject.put("vs", "2.3.4.9");
            jsonObject.put("tp", "1");
            // Only the cuccSwitch-1 path sets "nlt"; path code 6 does not.
            if ("2".equals(respTime)) {
                jsonObject.put("nlt", "1");
            }
            // derived string: first 16 chars are the key, the rest is the IV
            String key_iv = OooO0O0_2.OooO00o(aesKeySeed);
            // The derived string needs at least 16 characters; a shorter one throws here and is
            // reported as 1014.
            String encryptKey = key_iv.substring(0, 16);
            String iv = key_iv.substring(16);
            byte[] bytes = OooO0O0_2.OooO0o0(jsonObject.toString().getBytes("utf-8"), encryptKey, iv);
            // The text has no '=', no line breaks, and uses '-' and '_'.
            String encrypt = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject jsonObject2 = new JSONObject();
            // The appId is embedded only when accountFlag passes the check and equals "1".
            // Example: code "3", appId "abc", flag "1" gives "A3abc-" followed by the ciphertext;
            // without the flag it is "A3-" followed by it.
            if (OooO.OooO0OO(accountFlag) && "1".equals(accountFlag)) {
                jsonObject2.put("token", "A" + respTime + appId + "-" + encrypt);
            } else {
                jsonObject2.put("token", "A" + respTime + "-" + encrypt);
            }
            // The callback gets the JSON object text holding the token, not the bare token, plus
            // the raw carrier access code.
            reportToken(2000, operator, jsonObject2.toString(), accessCode, SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "phoneNumVerify--Exception_e=" + e.toString());
            reportResult(1014, operator, OooO.OooO00o(1014, e.getClass().getSimpleName(), "phoneNumVerify--Exception_e=" + e.toString()), 11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - startEventTime, startEventTime, sequence);
        }
    }

    /**
     * statusCode is 11 at every call site in this class; ratToken carries a carrier code or a
     * fixed code string.
     */
    public void reportResult(int code, String operator, String errMsg, int statusCode,
                             String ratToken, String ext, long eventTime, long startEventTime, long sequence) {
        if (callback != null) {
            callback.onError(code, operator, errMsg, statusCode, ratToken, ext, eventTime, startEventTime, sequence);
        }
    }

    public void reportToken(int code, String operator, String token, String accessCode, long eventTime, long startEventTime, long sequence) {
        if (callback != null) {
            callback.onToken(code, operator, token, accessCode, eventTime, startEventTime, sequence);
        }
    }

    public void resetSession() {
        // The uuid is the current wall-clock millis followed by the text from OooO0o_2.OooO00o, so
        // it changes on each call.
        String uuid = System.currentTimeMillis() + OooO0o_2.OooO00o();
        // Stored before the callback fires, so a listener reading "uuid" in onSessionReset sees
        // the new value.
        o00Ooo.OooO0OO(context, "uuid", uuid);
        if (callback != null) {
            callback.onSessionReset();
        }
    }
}
