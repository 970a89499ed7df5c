/*
 * Fetches an approval message from a given URL and turns the server's result wrapper into a Single
 * that emits the data or fails. The request runs on the IO scheduler and its result is delivered
 * on the Android main thread.
 */
package com.priderex.duanhun.ui.im;

import com.priderex.duanhun.utils.CurrentIds;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Map;

public class ApproveMsgRepository {
    private ErbanSysMsgModel.Api api;

    public ApproveMsgRepository() {
        api = HttpManager.create(ErbanSysMsgModel.Api.class);
    }

    public Single<ApproveMsgInfo> fetchApproveMsg(String url, int feedBackType, Map<String, String> stringStringMap) {
        // The current user id, converted to a string, is sent as the account argument.
        String yunXinAccount = String.valueOf(CurrentIds.getCurrentUid3());
        return api.requestUrl(url, feedBackType, yunXinAccount, stringStringMap).flatMap(new Function<ServiceResult<ApproveMsgInfo>, SingleSource<ApproveMsgInfo>>() {
            @Override
            public SingleSource<ApproveMsgInfo> apply(ServiceResult<ApproveMsgInfo> res) throws Exception {
                // A failed result becomes an error carrying the server message; a successful
                // result with null data makes Single.just throw, which also ends as an error.
                if (res.isSuccess()) {
                    return Single.just(res.getData());
                } else {
                    return Single.error(new Throwable(res.getMessage()));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
