package com.priderex.duanhun.ui.im;

import com.priderex.duanhun.utils.CurrentIds;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.o000000.OooOOO;
import io.reactivex.o00oO0o;
import io.reactivex.o0OO00O;

import java.util.Map;

public class ApproveMsgRepository {
    private ErbanSysMsgModel.Api api;

    public ApproveMsgRepository() {
        api = HttpManager.create(ErbanSysMsgModel.Api.class);
    }

    /**
     * The request carries the current uid as yunXinAccount. Callers see a failed result only
     * through the error path, never as data.
     */
    public o00oO0o<ApproveMsgInfo> fetchApproveMsg(String url, int feedBackType, Map<String, String> stringStringMap) {
        String yunXinAccount = String.valueOf(CurrentIds.getCurrentUid3());
        return api.requestUrl(url, feedBackType, yunXinAccount, stringStringMap).OooOOo(new OooOOO<ServiceResult<ApproveMsgInfo>, o0OO00O<ApproveMsgInfo>>() {
            @Override
            public o0OO00O<ApproveMsgInfo> apply(ServiceResult<ApproveMsgInfo> res) throws Exception {
                if (res.isSuccess()) {
                    return o00oO0o.OooOo00(res.getData());
                } else {
                    // A null server message yields a Throwable whose getMessage() is also null.
                    return o00oO0o.OooOOOO(new Throwable(res.getMessage()));
                }
            }
        }).Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0()).OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }
}
