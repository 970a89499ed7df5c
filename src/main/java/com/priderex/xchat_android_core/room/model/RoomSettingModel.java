/*
 * Sends room-setting requests to the server through a Retrofit service built by HttpManager and
 * turns the replies into RxJava streams for callers. Each public method calls one endpoint of the
 * nested service interface, runs the request on the io scheduler and delivers results on the
 * Android main thread. Room edits and the tag list go through the inherited error and result
 * functions. Hide and close use RxHelper transformers, unlock checks success itself, and the
 * room-info fetch hands an Observable and a callback to the inherited execute. The only shared
 * state is the service instance.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomSettingModel extends BaseMvpModel {

    /**
     * Created once per model instance at construction, and every public method sends its request
     * through this one proxy.
     */
    private final RoomSettingService mRoomSettingService = HttpManager.create(RoomSettingService.class);

    /**
     * Retrofit endpoint declarations. FormUrlEncoded methods send their Field values as a form
     * body, while Query values go in the URL.
     */
    public interface RoomSettingService {
        /**
         * limitType and roomPwd are plain String fields, and unlockRoom below fills both with
         * fixed values, so callers control only roomUid.
         */
        @POST("/api/web/super/update/room/limit")
        @FormUrlEncoded
        Single<ServiceResult<String>> unlockRoom(@Field("roomUid") long roomUid,
                                                  @Field("limitType") String limitType,
                                                  @Field("roomPwd") String roomPwd);

        @POST("/api/web/room/update")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                         @Field("roomDesc") String roomDesc,
                                                         @Field("introduction") String introduction,
                                                         @Field("roomPwd") String roomPwd,
                                                         @Field("roomTag") String roomTag,
                                                         @Field("tagId") int tagId,
                                                         @Field("uid") long uid,
                                                         @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                         @Field("audioQuality") int audioQuality);

        /**
         * Takes the same fields as updateRoomInfo plus roomUid, which names the room being edited,
         * while uid is sent as its own field.
         */
        @POST("/api/web/room/updateByAdmin")
        @FormUrlEncoded
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                       @Field("title") String title,
                                                       @Field("roomDesc") String roomDesc,
                                                       @Field("introduction") String introduction,
                                                       @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag,
                                                       @Field("tagId") int tagId,
                                                       @Field("uid") long uid,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality);

        /**
         * This is the only endpoint here returning Observable rather than Single, so its callers use a
         * different chain.
         */
        @GET("/api/web/room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid);


        @POST("/api/web/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        /**
         * Both parameters use Query, and there is no FormUrlEncoded marker. Moving either one to Field
         * would change how it is sent.
         */
        @POST("/api/web/super/hide/room")
        Single<ServiceResult<String>> hideRoom(@Query("roomUid") long roomUid,
                                                @Query("type") int type);

        /**
         * The form field is named uid, and closeRoom passes its roomUid argument into it.
         */
        @FormUrlEncoded
        @POST("/api/web/room/close")
        Single<ServiceResult<String>> closeRoom(@Field("uid") long uid);
    }

    /**
     * 更新房间信息
     */
    public Single<RoomInfo> updateRoomInfo(String title,
                                            String roomDesc,
                                            String introduction,
                                            String roomPwd,
                                            String roomTag,
                                            int tagId,
                                            long uid,
                                            String extra,
                                            boolean hasAnimationEffect,
                                            int audioQuality) {
        // The order matters. Request errors go through the inherited common exception function
        // before flatMap unwraps the ServiceResult to its RoomInfo, so failures raised inside that
        // unwrapping do not pass through the exception function. observeOn comes last so that
        // subscribers receive both success and error on the main thread.
        return mRoomSettingService.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audioQuality)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 修改用户房间信息
     */
    public Single<RoomInfo> updateByAdmin(long roomUid,
                                           String title,
                                           String roomDesc,
                                           String introduction,
                                           String roomPwd,
                                           String roomTag,
                                           int tagId,
                                           long uid,
                                           String extra,
                                           boolean hasAnimationEffect,
                                           int audioQuality) {
        // Uses the same chain as updateRoomInfo, with roomUid sent first to identify the room and
        // uid passed as its own field.
        return mRoomSettingService.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audioQuality)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same chain as updateRoomInfo, unwrapping the ServiceResult to the list of
     * RoomSettingTabInfo delivered on the main thread.
     */
    public Single<List<RoomSettingTabInfo>> requestTagAll(String roomTag) {
        return mRoomSettingService.requestTagAll()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取房间信息
     */
    public void requestRoomInfoFromService(final String uid, final ResultCallback<RoomInfo> resultCallback) {
        // Unlike the Single methods, this one leaves the ServiceResult wrapper in place and
        // applies neither the common exception function nor getSingleFunction. The inherited
        // execute takes the Observable together with the callback, so results reach the caller
        // through resultCallback rather than a return value.
        execute(mRoomSettingService.requestRoomInfoFromService(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), resultCallback);
    }

    /**
     * 隐藏房间
     */
    public Single<String> hideRoom(long roomUid, int type) {
        // handleStringData is composed before handleSchedulers, so the first transformer sees the
        // raw ServiceResult and the threading is applied second.
        return mRoomSettingService.hideRoom(roomUid, type)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 关闭房间
     */
    public Single<String> closeRoom(long roomUid) {
       // Uses the same transformer pair as hideRoom, with roomUid sent as the uid form field.
       return mRoomSettingService.closeRoom(roomUid)
               .compose(RxHelper.handleStringData())
               .compose(RxHelper.handleSchedulers());
    }

    /**
     * 解锁房间
     */
    public Single<String> unlockRoom(long roomUid) {
        // Network and parsing errors reach the subscriber unchanged because no common exception
        // function is applied, and only a reply that arrives is checked.
        return mRoomSettingService.unlockRoom(roomUid, "", "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(result -> {
                    // On success the server's data is ignored and the fixed string success is
                    // emitted instead.
                    if (result.isSuccess()) {
                        return Single.just("success");
                    }
                    // A failed result becomes an error carrying the server's message, and a null
                    // message gives a Throwable whose message is null.
                    return Single.error(new Throwable(result.getMessage()));
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
