// Stand-in for the China Unicom (CUCC) SDK com.sdk.mobile.manager.oauth.cucc.OauthManager (a vendor jar that
// asks the carrier's gateway over mobile data). This machine has no SIM and no mobile data, so a request for
// the authorization code fails at once, on the calling thread.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class OauthManager {
    private static volatile OauthManager instance;

    private OauthManager() {
    }

    public static OauthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OauthManager.class) {
                if (instance == null) {
                    instance = new OauthManager();
                }
            }
        }
        return instance;
    }

    /** timeout in seconds. */
    public void getAuthoriseCode(int timeout, CallBack<Object> callBack) {
        if (callBack != null) {
            callBack.onFailed(1, 302002, "未检测到SIM卡或移动数据未开启", String.valueOf(System.currentTimeMillis()));
        }
    }
}
