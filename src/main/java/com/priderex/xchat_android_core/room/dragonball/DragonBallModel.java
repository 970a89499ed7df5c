/*
 * Builds requests that generate and clear a room's dragon-ball energy bar for the logged-in user.
 * Each is available in two forms: one takes the room id from AvRoomDataManager, the other takes a
 * caller-supplied room uid string. Both forms post uid and roomUid as query strings through one
 * Retrofit proxy. The instance is reached through get(), which returns a lazily created singleton.
 */
package com.priderex.xchat_android_core.room.dragonball;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.DragonBarInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DragonBallModel extends BaseModel implements IDragonBallModel {
    /**
     * The Retrofit proxy shared by all four request methods.
     */
    private Api api = HttpManager.create(DragonBallModel.Api.class);

    /**
     * The holder class is initialised on first access, which gives one lazily built instance.
     */
    public static IDragonBallModel get() {
        return DragonBallModel.DragonBallModelHelper.instance;
    }

    /**
     * Reads getRoomId() from the current room info, so that info must be set before calling. The
     * value is sent as the roomUid query.
     */
    @Override
    public Observable<DragonBarInfo> getDragonBar(){
        return api.getDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId())).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Success is mapped to a fixed confirmation string, and failure to an error carrying the
     * server message. The scheduler transformer is applied after this mapping.
     */
    @Override
    public Observable<String> clearDragonBar() {
        return api.clearDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId())).flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(ServiceResult<String> result) throws Exception {
                if (result.isSuccess()) {
                    return Observable.just("清除能量瓶成功。");
                }
                return Observable.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    private DragonBallModel() {

    }

    /**
     * The caller supplies the roomUid string directly, so no current room info is needed.
     */
    @Override
    public Observable<DragonBarInfo> getDragonBar(String uid){
        return api.getDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),
                uid).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Relies on RxHelper.handleStringData rather than the manual mapping of the no-argument
     * version, so the emitted string comes from that helper.
     */
    @Override
    public Observable<String> clearDragonBar(String uid) {
        return api.clearDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),
                uid).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    private static class DragonBallModelHelper {
        private static DragonBallModel instance = new DragonBallModel();
    }

    private interface Api {
        /**
         * Both endpoints are POSTs whose parameters travel in the URL query, not in a form body.
         */
        @POST("dragonBall/gen")
        Observable<ServiceResult<DragonBarInfo>> getDragonBar(@Query("uid") String uid,
                                                                @Query("roomUid") String roomUid);
        @POST("dragonBall/clear")
        Observable<ServiceResult<String>> clearDragonBar(@Query("uid") String uid,
                                                         @Query("roomUid") String roomUid);
    }
}
