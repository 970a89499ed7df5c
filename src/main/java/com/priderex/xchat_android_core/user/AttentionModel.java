/*
 * Wraps the server's follow and fan endpoints as RxJava Singles for IAttentionModel. Each public
 * method calls one Api endpoint and flatMaps the response: on success it emits the data, otherwise
 * the Single fails with a Throwable holding the server message. Only getAttentionList and
 * getFansList set schedulers, sending the request on io and delivering on the Android main thread.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.AttentionListResult;
import com.priderex.xchat_android_core.user.bean.AddFocusResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.FansInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 关注
 */

public class AttentionModel extends BaseModel implements IAttentionModel {
    private static final String TAG = "AttentionModel";

    /**
     * Returns the instance held by Helper, which the JVM creates when Helper is first loaded on
     * the first call here.
     */
    public static AttentionModel get() {
        return AttentionModel.Helper.INSTANCE;
    }

    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }

    /**
     * Built once per instance by HttpManager.create from the Retrofit-annotated Api interface.
     */
    private final Api api = HttpManager.create(Api.class);

    /**
     * Every endpoint is a GET that sends its arguments as query parameters and returns the raw
     * response for the methods below to unwrap.
     */
    interface Api {

        /**
         * 获取关注列表
         *
         * @param uid
         * @param pageSize
         * @param pageNum
         * @return
         */
        @GET("/api/web/fans/followList")
        Single<AttentionListResult> getAllFans(@Query("uid") String uid,
                                                   @Query("pageSize") String pageSize,
                                                   @Query("pageNo") String pageNum);


        /**
         * 添加到关注列表
         *
         * @param uid
         * @return
         */
        @GET("/api/web/fans/addFocus")
        Single<ServiceResult<AddFocusResult>> addFocus(@Query("uid") long uid,
                                                           @Query("focusUid") long focusUid);

        /**
         * 取消关注
         *
         * @param uid
         * @return
         */
        @GET("/api/web/fans/cancelFocus")
        Single<ServiceResult<AddFocusResult>> cancelFocus(@Query("uid") long uid,
                                                              @Query("focusUid") long focusUid);

        /**
         * Returns a Boolean inside a ServiceResult for the uid and focusUid pair.
         */
        @GET("/api/web/fans/isFocused")
        Single<ServiceResult<Boolean>> isFocused(@Query("uid") long uid, @Query("focusUid") long focusUid);


        /**
         * Query order is uid, pageNo, pageSize here, but getAllFans takes pageSize before pageNo.
         */
        @GET("/api/web/fans/fansList")
        Single<ServiceResult<List<FansInfo>>> getFansList(@Query("uid") String uid,
                                                              @Query("pageNo") String pageNo,
                                                              @Query("pageSize") String pageSize);
    }

    @Override
    public Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize) {
        // Numbers become strings in getAllFans order, so getAttentionList(42, 1, 20) sends uid=42,
        // pageSize=20, pageNo=1. Because observeOn comes before flatMap, the success check runs on
        // the main thread.
        return api.getAllFans(String.valueOf(uid), String.valueOf(pageSize), String.valueOf(pageNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(attentionListResult -> {
                    if (attentionListResult.isSuccess()) {
                        return Single.just(attentionListResult.getData());
                    } else {
                        // A failed response drops its data and passes on only its message.
                        return Single.error(new Throwable(attentionListResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<AddFocusResult> addFocus(long uid, long focusUid) {
        // This chain sets no schedulers, unlike getAttentionList and getFansList, and cancelFocus
        // and isFocused likewise set none.
        return api.addFocus(uid, focusUid)
                .flatMap(addFocusResultServiceResult -> {
                    if (addFocusResultServiceResult.isSuccess()) {
                        return Single.just(addFocusResultServiceResult.getData());
                    } else {
                        return Single.error(new Throwable(addFocusResultServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<AddFocusResult> cancelFocus(long uid, long focusUid) {
        // Same unwrapping as addFocus, through the cancelFocus endpoint.
        return api.cancelFocus(uid, focusUid)
                .flatMap(addFocusResultServiceResult -> {
                    if (addFocusResultServiceResult.isSuccess()) {
                        return Single.just(addFocusResultServiceResult.getData());
                    } else {
                        return Single.error(new Throwable(addFocusResultServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<Boolean> isFocused(long uid, long focusUid) {
        // A failed response becomes an error carrying the message, never a false value.
        return api.isFocused(uid, focusUid).flatMap(booleanServiceResult -> {
            if (booleanServiceResult.isSuccess()) {
                return Single.just(booleanServiceResult.getData());
            } else {
                return Single.error(new Throwable(booleanServiceResult.getMessage()));
            }
        });
    }

    @Override
    public Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        // observeOn follows flatMap here, so the FansListInfo is built before the switch to the
        // main thread.
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .flatMap(listServiceResult -> {
                    if (listServiceResult.isSuccess()) {
                        // Each successful page gets a new FansListInfo whose fansList is the
                        // response data.
                        FansListInfo listInfo = new FansListInfo();
                        listInfo.setFansList(listServiceResult.getData());
                        return Single.just(listInfo);
                    } else {
                        return Single.error(new Throwable(listServiceResult.getMessage()));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
