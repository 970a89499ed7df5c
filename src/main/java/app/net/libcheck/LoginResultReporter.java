/*
 * Turns an operator access token into the app's encrypted login token and reports the outcome
 * through the ShanYanLoginTask singleton's callbacks. init stores the context and secret key that
 * reportLoginStatus and buildAndReportToken later read, so it has to run before them.
 * reportLoginStatus splits the access token, clears the ToolUtils cache and hands off to
 * buildAndReportToken. buildAndReportToken builds a JSON payload, encrypts it with two key halves
 * derived from the secret key and wraps the result in a prefixed token string. Success and caught
 * failures both end in reportSuccess or reportError, and when isFinish is true the one-key
 * activity is finished first.
 */
package app.net.libcheck;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.utils.OooO;
import com.chuanglan.shanyan_sdk.utils.OooO0O0_2;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.sdk.base.api.ToolUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 登录结果上报处理类：
 * 解析accessToken，完成Token拼接加密、授权页关闭，并经ShanYanLoginTask回调结果
 */
public class LoginResultReporter {
    /**
     * Created lazily by getInstance with double-checked locking; volatile, so a thread that reads
     * a non-null instance also sees it fully constructed.
     */
    private static volatile LoginResultReporter instance;

    private String secretKey;       // 验证密钥
    private Context context;        // 应用上下文

    /**
     * 单例：获取实例
     */
    public static LoginResultReporter getInstance() {
        if (instance == null) {
            // The lock is ShanYanLoginTask.class, the same monitor that
            // ShanYanLoginTask.getInstance locks on.
            synchronized (ShanYanLoginTask.class) {
                if (instance == null) {
                    instance = new LoginResultReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法：在登录流程开始前调用
     *
     * @param context   上下文
     * @param secretKey 验证密钥
     */
    public void init(Context context, String secretKey) {
        this.context = context;
        this.secretKey = secretKey;
    }

    /**
     * 处理一键登录结果
     * 核心：解析accessToken，拼接加密Token，关闭授权页，触发结果回调
     *
     * @param opType      运营商标识
     * @param accessToken 首字符为标识、其余为Token的accessToken
     * @param authData    随Token一同上报的授权数据
     * @param isFinish    是否登录后关闭授权页
     * @param preTime     启动时间戳（统计用）
     * @param startTime   当前时间戳（统计用）
     */
    public void reportLoginStatus(String opType, String accessToken, String authData, boolean isFinish, long preTime, long startTime) {
        Oooo000.OooO0OO("ProcessShanYanLogger", "_getOneKeyLoginStatus_isFinish=" + isFinish);

        // 1. 解析accessToken：首字符为标识，其余为Token
        if (OooO.OooO0OO(accessToken)) {
            String mccTmpFlag = accessToken.substring(0, 1);
            String realToken = accessToken.substring(1);

            // 2. 清除授权SDK缓存
            ToolUtils.clearCache(context);

            // 3. 核心：拼接/加密/回调
            buildAndReportToken(mccTmpFlag, opType, realToken, authData, isFinish, preTime, startTime);
        } else {
            // 4. accessToken为空时回调错误
            ShanYanLoginTask.getInstance().reportError(
                    1014,
                    opType,
                    OooO.OooO00o(1014, "accessToken为空", "getOneKeyLoginStatus--accessToken为空"),
                    3,
                    "1014",
                    "accessToken为空",
                    SystemClock.uptimeMillis(),
                    preTime,
                    startTime
            );
        }
    }

    /**
     * 拼接并加密Token，触发回调
     *
     * @param mccTmpFlag  accessToken首字符标识
     * @param opType      运营商标识
     * @param token       accessToken中的Token部分
     * @param authData    随Token一同上报的授权数据
     * @param isFinish    是否登录后关闭授权页
     * @param preTime     启动时间戳
     * @param startTime   当前时间戳
     */
    private void buildAndReportToken(String mccTmpFlag, String opType, String token, String authData, boolean isFinish, long preTime, long startTime) {
        // Start time of this step; it is passed as the first timing value to both reportSuccess
        // and reportError.
        long beginTime = SystemClock.uptimeMillis();
        try {
            String appids = o00Ooo.OooO0oO(context, "appId", "");
            String accountFlag = o00Ooo.OooO0oO(context, "accountFlag", "");

            // 拼接Token参数并加密
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ap", appids);
            jsonObject.put("tk", token);
            jsonObject.put("au", authData);
            String opDDN = o00Ooo.OooO0oO(context, "DID", "");
            jsonObject.put("dd", opDDN);
            String uuidFlag = o00Ooo.OooO0oO(context, "uuid", "");
            jsonObject.put("ud", uuidFlag);
            jsonObject.put("vs", "2.3.4.9");
            jsonObject.put("tp", "0");
            // Only flag "2" adds nlt=1; with any other first character the key is absent from the
            // payload.
            if ("2".equals(mccTmpFlag)) {
                jsonObject.put("nlt", "1");
            }
            // 对token加密封装
            String key = OooO0O0_2.OooO00o(secretKey);
            // The derived key needs at least 16 characters, or substring throws and the catch
            // below reports 1014; for a 32-character key, keyF and keyS are the two 16-character
            // halves.
            String keyF = key.substring(0, 16);
            String keyS = key.substring(16);
            // The encrypted bytes are encoded URL-safe ('-' and '_' in place of '+' and '/'), with
            // no padding and no line breaks, so the token stays on a single line.
            String jsonToken = Base64.encodeToString(OooO0O0_2.OooO0o0(jsonObject.toString().getBytes("utf-8"), keyF, keyS),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject js = new JSONObject();
            // accountFlag为1时在token中拼接appId
            if (OooO.OooO0OO(accountFlag) && "1".equals(accountFlag)) {
                jsonToken = "A" + mccTmpFlag + appids + "-" + jsonToken;
            } else {
                jsonToken = "A" + mccTmpFlag + "-" + jsonToken;
            }
            js.put("token", jsonToken);

            // 关闭授权页
            if (isFinish) {
                // The page is finished before the success callback, so the listener runs after the
                // close has been requested.
                finishOneKeyActivity();
            }

            String text = js.toString();
            o00Ooo.OooO0O0(context, "timeend", 0L); // 计时清零
            // 回调成功（1000）
            ShanYanLoginTask.getInstance().reportSuccess(1000, opType, text, token, beginTime, preTime, startTime);

        } catch (Exception e) {
            e.printStackTrace();
            // 失败场景：关闭授权页 + 触发错误回调
            if (isFinish) {
                finishOneKeyActivity();
            }
            Oooo000.OooO0Oo("ExceptionShanYanTask", "getMobileNum Exception_e=", e);
            ShanYanLoginTask.getInstance().reportError(1014, opType, OooO.OooO00o(1014, e.getClass().getSimpleName(), "getMobileNum--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), beginTime, preTime, startTime);
        }
    }

    /**
     * 关闭一键授权页
     * 逻辑：判断Activity是否存在，存在则关闭
     */
    private void finishOneKeyActivity() {
        // Reads the activity's static weak reference; the checks cover both a reference that was
        // never set and an activity that has already been collected.
        WeakReference<ShanYanOneKeyActivity> reference = ShanYanOneKeyActivity.OooO0o0_3;
        if (reference != null && reference.get() != null) {
            ShanYanOneKeyActivity.OooO0o0_3.get().finish();
        }
    }
}
