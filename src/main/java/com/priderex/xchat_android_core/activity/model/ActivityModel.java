/*
 * Fetches the activity jump data from the channel endpoint and caches it in a process-wide
 * singleton. Callers get the instance through get(), then call requestActivityJump(). That call
 * either wraps the cached value in a success result or sends the HTTP request. On a reply that
 * reports success it stores the data, and it logs both outcomes.
 */
package com.priderex.xchat_android_core.activity.model;

import com.priderex.xchat_android_core.activity.bean.ActivityJump;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;

import retrofit2.http.GET;

public class ActivityModel extends BaseModel implements IActivityModel{

    private static final String TAG = "ActivityModel";

    /**
     * Volatile so the double-checked locking in get() hands other threads a fully constructed
     * instance.
     */
    private volatile static ActivityModel instance;
    /**
     * Assigned only from a successful reply and never cleared, so one good fetch serves every
     * later call.
     */
    private ActivityJump activityJump;

    private Api api = HttpManager.create(Api.class);

    private ActivityModel() {
    }

    private interface Api {

        @GET("api/web/channel/get")
        Single<ServiceResult<ActivityJump>> requestActivityJump();
    }

    public static IActivityModel get() {
        if (instance == null) {
            synchronized (ActivityModel.class) {
                if (instance == null) {
                    instance = new ActivityModel();
                }
            }
        }
        return instance;
    }

    @Override
    public Single<ServiceResult<ActivityJump>> requestActivityJump() {
        Log.i(TAG, "requestActivityJump channel: ");
        // A success reply whose data is null leaves this null, so the next call goes to the
        // network again.
        if (activityJump != null) {
            return Single.just(ServiceResult.success(activityJump));
        }
        return api.requestActivityJump()
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> {
                    Log.i(TAG, "requestActivityJump success result: " + result);
                    if (result.isSuccess()) {
                        activityJump = result.getData();
                    }
                })
                .doOnError(throwable -> {
                    Log.e(TAG, "requestActivityJump fail throwable: " + throwable.getMessage());
                });
    }

}
