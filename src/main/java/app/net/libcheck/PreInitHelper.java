package app.net.libcheck;

import android.content.Context;
import android.os.SystemClock;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.chuanglan.shanyan_sdk.utils.OooO;
import com.chuanglan.shanyan_sdk.utils.OooO00o;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.sdk.base.api.CallBack;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import org.json.JSONObject;

/**
 * The number pre-fetch ("pre-init"): asks the SIM's carrier for the masked number and the access code the
 * login needs later, keeps them, and reports the outcome to the PreInitCallback (1022 on success, 1023 when
 * the carrier gives nothing). A result still valid from an earlier pre-fetch is reported again as "cache".
 */
public class PreInitHelper {
    private static volatile PreInitHelper instance;
    private Context context;
    private GenAuthnHelper authHelper;
    private PreInitCallback callback;

    public interface PreInitCallback {
        void onPreInitStart();

        void onPreInitSuccess(int code, String operator, String result, String sign, String odmIssueId, int processType,
                              long wallStart, long uptimeStart, long wallEnd, boolean ok, String id);

        void onPreInitFailed(int code, String operator, String result, int processType, String id, String desc,
                             long wallStart, long uptimeStart, long wallEnd, boolean ok);
    }

    public static PreInitHelper getInstance() {
        if (instance == null) {
            synchronized (PreInitHelper.class) {
                if (instance == null) {
                    instance = new PreInitHelper();
                }
            }
        }
        return instance;
    }

    public void setCallback(PreInitCallback callback) {
        this.callback = callback;
    }

    /** Keeps what the pre-fetch needs; the pre-fetch itself runs in recordPhase. */
    public void startPreInit(Context context, GenAuthnHelper authHelper, int mode) {
        this.context = context;
        this.authHelper = authHelper;
    }

    /**
     * Runs the pre-fetch for a request of the given kind (2 phone info, 3 open login, 4 one-key login). Called
     * on the SDK's executor; the carriers answer on it too.
     */
    public void recordPhase(final int processType, String id, final long wallStart, final long uptimeStart) {
        if (callback != null) {
            callback.onPreInitStart();
        }
        final String operator = NetworkProbe.getInstance().getOperator(context);
        boolean cached = o00Ooo.OooO0oo(context, "preInitStatus", false)
                && o00Ooo.OooO0o(context, "timeend", 0L) > System.currentTimeMillis()
                && operator.equals(o00Ooo.OooO0oO(context, "SIMOperator", ""));
        if (cached) {
            success(operator, OooO.OooO00o(1022, "预取号成功", "cache"), "", processType, wallStart, uptimeStart, "cache");
            return;
        }
        int timeOut = o00Ooo.OooO0o0(context, "getPhoneInfoTimeOut", 4) * 1000;
        switch (operator) {
            case "CTCC":
                CtAuth.getInstance().requestPreLogin(new CtSetting(timeOut / 2, timeOut / 2, timeOut), new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject answer = new JSONObject(result);
                            JSONObject data = answer.optJSONObject("data");
                            if (answer.optInt("result", -1) == 0 && data != null) {
                                o00Ooo.OooO0OO(context, "ctcc_number", data.optString("number"));
                                o00Ooo.OooO0OO(context, "ctcc_accessCode", data.optString("accessCode"));
                                o00Ooo.OooO0OO(context, "ctcc_gwAuth", data.optString("gwAuth"));
                                success(operator, OooO.OooO00o(1022, "预取号成功", result), data.optString("number"), processType, wallStart, uptimeStart, "" + answer.optInt("result"));
                            } else {
                                failure(operator, answer.optInt("result", 1023), OooO00o.OooO00o(result), result, processType, wallStart, uptimeStart);
                            }
                        } catch (Exception e) {
                            failure(operator, 1014, e.getClass().getSimpleName(), "CTCC preGetPhoneInfo--Exception_e=" + e, processType, wallStart, uptimeStart);
                        }
                    }
                });
                break;
            case "CUCC":
                OauthManager.getInstance(context).getAuthoriseCode(timeOut / 1000, new CallBack<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, int status, Object response, String seq) {
                        try {
                            JSONObject data = new JSONObject(String.valueOf(response));
                            String accessCode = data.optString("accessCode");
                            if (code == 0 && OooO.OooO0OO(accessCode)) {
                                o00Ooo.OooO0OO(context, "cucc_fakeMobile", data.optString("fakeMobile"));
                                o00Ooo.OooO0OO(context, "cucc_accessCode", accessCode);
                                success(operator, OooO.OooO00o(1022, "预取号成功", "" + response), data.optString("fakeMobile"), processType, wallStart, uptimeStart, "" + status);
                            } else {
                                failure(operator, status, msg, "_code=" + code + "_msg=" + msg + "_status=" + status + "_seq=" + seq, processType, wallStart, uptimeStart);
                            }
                        } catch (Exception e) {
                            failure(operator, 1014, e.getClass().getSimpleName(), "CUCC preGetPhoneInfo--Exception_e=" + e, processType, wallStart, uptimeStart);
                        }
                    }

                    @Override
                    public void onFailed(int code, int status, String msg, String seq) {
                        failure(operator, status, msg, "_code=" + code + "_msg=" + msg + "_status=" + status + "_seq=" + seq, processType, wallStart, uptimeStart);
                    }
                });
                break;
            default:
                String appId = o00Ooo.OooO0oO(context, "cmccAppid", "");
                String appKey = o00Ooo.OooO0oO(context, "cmccAppkey", "");
                authHelper.setOverTime(timeOut);
                authHelper.getPhoneInfo(appId, appKey, new GenTokenListener() {
                    @Override
                    public void onGetTokenComplete(int requestCode, JSONObject result) {
                        if (result != null && result.optInt("resultCode") == 103000) {
                            success(operator, OooO.OooO00o(1022, "预取号成功", result.toString()), result.optString("securityphone"), processType, wallStart, uptimeStart, "103000");
                        } else {
                            int carrierCode = result == null ? 1023 : result.optInt("resultCode", 1023);
                            failure(operator, carrierCode, OooO00o.OooO0O0(result), "getPhoneInfo()" + result, processType, wallStart, uptimeStart);
                        }
                    }
                });
                break;
        }
    }

    private void success(String operator, String result, String number, int processType, long wallStart, long uptimeStart, String id) {
        Oooo000.OooO0OO("ProcessShanYanLogger", "preGetPhoneInfo success operator=", operator, " id=", id);
        if (callback != null) {
            callback.onPreInitSuccess(1022, operator, result, number, operator, processType, wallStart, uptimeStart,
                    SystemClock.uptimeMillis(), true, id);
        }
    }

    private void failure(String operator, int carrierCode, String message, String detail, int processType, long wallStart, long uptimeStart) {
        reportFailure(1023, operator, OooO.OooO00o(carrierCode, message, detail), processType, "" + carrierCode, message,
                SystemClock.uptimeMillis() - uptimeStart, wallStart, uptimeStart, false);
    }

    public void reportFailure(int code, String operator, String result, int processType, String id, String desc,
                              long wallStart, long uptimeStart, long wallEnd, boolean ok) {
        Oooo000.OooO0Oo("ProcessShanYanLogger", "preGetPhoneInfo failed code=", code, " ", result);
        if (callback != null) {
            callback.onPreInitFailed(code, operator, result, processType, id, desc, wallStart, uptimeStart, wallEnd, ok);
        }
    }
}
