package app.net.libcheck;

import android.content.Context;
import android.os.Build;

import com.chuanglan.shanyan_sdk.http.PostRequest;
import com.chuanglan.shanyan_sdk.http.TextResponseHandler;
import com.chuanglan.shanyan_sdk.utils.OooO;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import quicklogin.auth.core.SdkConfig;

/**
 * Runs the SDK's init: registers the app (app id, package, signature) with the one-click login service and
 * stores the carrier keys and switches the service answers. The outcome goes to the InitListener: onSuccess
 * with 1022, or onFailure with 1023 when the service cannot be reached or refuses the app.
 */
public class AuthTaskRunner {
    private static volatile AuthTaskRunner instance;
    private Context context;
    private String appId;
    private InitListener initListener;

    public interface InitListener {
        void onStart(int code);

        void onSuccess(int code, int processType, String desc, String id, boolean ok, long wallStart, long uptimeStart);

        void onFailure(int code, int processType, String desc, String id, String desc2, long wallStart, long uptimeStart);
    }

    public static AuthTaskRunner getInstance() {
        if (instance == null) {
            synchronized (AuthTaskRunner.class) {
                if (instance == null) {
                    instance = new AuthTaskRunner();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    /**
     * Blocks the calling thread while the service answers; the init and phone-info paths call it on the
     * SDK's executor.
     */
    public void startAuth(final int processType, final long wallStart, final long uptimeStart) {
        if (initListener != null) {
            initListener.onStart(processType);
        }
        if (context == null) {
            fail(processType, 1014, "未初始化", "startAuth: init() was not called", "1014", wallStart, uptimeStart);
            return;
        }
        o00Ooo.OooO0OO(context, "appId", appId);
        final Map<String, String> params = new HashMap<>();
        params.put("appId", appId == null ? "" : appId);
        params.put("packageName", PackageHelper.getPackageName(context));
        params.put("packageSign", PackageHelper.getSignatureHex(context));
        params.put("sdkVersion", "2.3.4.9");
        params.put("device", Build.MODEL == null ? "" : Build.MODEL);
        params.put("operator", NetworkProbe.getInstance().getOperator(context));
        params.put("uuid", o00Ooo.OooO0oO(context, "uuid", ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Oooo000.OooO0OO("ProcessShanYanLogger", "startAuth processName=", processType);
        new PostRequest(SdkConfig.accountInitUrlV4, context).post(params, new TextResponseHandler() {
            @Override
            protected void onText(String text) {
                try {
                    JSONObject answer = new JSONObject(text);
                    int retCode = answer.optInt("retCode", -1);
                    if (retCode != 0) {
                        fail(processType, 1023, answer.optString("retMsg", "初始化失败"), text, "" + retCode, wallStart, uptimeStart);
                        return;
                    }
                    storeSettings(answer.optJSONObject("data"));
                    if (initListener != null) {
                        initListener.onSuccess(1022, processType, OooO.OooO00o(1022, "初始化成功", text), "1022", true, wallStart, uptimeStart);
                    }
                } catch (Exception e) {
                    fail(processType, 1014, e.getClass().getSimpleName(), "startAuth--Exception_e=" + e, "1014", wallStart, uptimeStart);
                }
            }

            @Override
            public void onError(String error, String errorCode) {
                fail(processType, 1023, "初始化失败", error, errorCode, wallStart, uptimeStart);
            }
        }, false, new JSONObject(params).toString());
    }

    private void fail(int processType, int code, String message, String detail, String id, long wallStart, long uptimeStart) {
        Oooo000.OooO0Oo("ExceptionShanYanTask", "startAuth failed code=", code, " ", detail);
        if (initListener != null) {
            initListener.onFailure(code, processType, OooO.OooO00o(code, message, detail), id, message, wallStart, uptimeStart);
        }
    }

    /** Keeps every value of the service's answer under its own key, with the type it came in. */
    private void storeSettings(JSONObject data) {
        if (data == null) {
            return;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            if (value instanceof Integer) {
                context.getSharedPreferences("shanyan_share_data", Context.MODE_PRIVATE).edit().putInt(key, (Integer) value).apply();
            } else if (value instanceof Long) {
                o00Ooo.OooO0O0(context, key, (Long) value);
            } else if (value instanceof Boolean) {
                o00Ooo.OooO0Oo(context, key, (Boolean) value);
            } else if (value != null) {
                o00Ooo.OooO0OO(context, key, String.valueOf(value));
            }
        }
    }
}
