/*
 * Caches user profiles in a concurrent in-memory map backed by a local user database model,
 * fetches them through a Retrofit API, and broadcasts changes over EventBus. A single lazily built
 * instance registers itself with EventBus, so login, logout and current-user request events drive
 * refreshes of the logged-in user. That refresh checks gender, third-party login data and phone
 * binding before it writes the cache, the database and currentUserInfo. Batch lookups read memory,
 * then the database, then the server in chunks of 50, and fill a LinkedHashMap the caller already
 * holds. The fields checkUser, currentUserInfo and mInfoCache are shared by all methods and are
 * only partly reset on logout.
 */
package com.priderex.xchat_android_core.user;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.OldHttpObserver;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.GiftWallListResult;
import com.priderex.xchat_android_core.bean.response.result.UserListResult;
import com.priderex.xchat_android_core.bean.response.result.UserResult;
import com.priderex.xchat_android_core.db.AppDatabase;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.NewUserInfo;
import com.priderex.xchat_android_core.user.bean.RandomNickConfig;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.priderex.xchat_android_core.user.event.CheckUserUpdateEvent;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.priderex.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.priderex.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.priderex.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoMapEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.priderex.xchat_android_core.utils.net.BeanObserver;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.google.gson.JsonElement;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 用户基本信息的内存，数据库的缓存，信息的拉取服务 </p>
 */
public class UserModel extends BaseModel implements IUserModel {

    private static final String TAG = "UserModel";

    public static final int TYPE_HOME = 1;
    public static final int TYPE_ATTENTION = 2;

    /**
     * Holder class for the singleton: the JVM initializes Helper on the first access to INSTANCE
     * and runs class initialization once, so concurrent first calls to get() still share one
     * UserModel.
     */
    private static final class Helper {
        public static final UserModel INSTANCE = new UserModel();
    }

    /**
     * Retrofit endpoint declarations, instantiated once through HttpManager.create into the api
     * field; the methods below convert the returned ServiceResult wrappers into values or errors.
     */
    private interface Api {

        /* 查询校验用户信息 */
        @GET("/api/web/check/user")
        Single<ServiceResult<CheckUser>> queryCheckUserInfo(@Query("uid") long uid);

        /* 获取用户信息 */
        @GET("/api/web/user/query")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        /* 获取用户信息(简短) */
        @GET("/api/web/user/getSimpleUser")
        Single<UserResult> requestSimpleUserInfo(@Query("bearId") String bearId);

        /**
         * Sends its argument as the uid query parameter and returns the same UserResult shape as
         * the bearId lookup above.
         */
        @GET("/api/web/user/getSimpleUserByUid")
        Single<UserResult> requestSimpleUserInfoByUid(@Query("uid") String bearId);

        /* 请求完善信息需要的接口 */
        @GET("/api/web/user/getGenderTime")
        Single<ServiceResult<Integer>> getUserGenderTime(@Query("uid") long uid);

        /**
         * gender is declared long here, so updateUserGenderTime widens its int argument before
         * calling this.
         */
        @GET("/api/web/user/updateGender")
        Single<ServiceResult<Boolean>> updateUserGenderTime(@Query("uid") long uid, @Query("gender") long gender);

        /**
         * Called only by autoCompleteInfo; a failed result there becomes a NeedCompleteInfoEvent.
         */
        @GET("/api/web/user/saveUser")
        Single<ServiceResult<Boolean>> completeUserInfo(@Query("uid") long uid);

        /**
         * Returns the nickname inside a ServiceResult; getRandomNick unwraps it with
         * RxHelper.handleStringData.
         */
        @GET("/userRandom/getNickname")
        Single<ServiceResult<String>> getRandomNick();

        @GET("/userRandom/getAvatar")
        Single<ServiceResult<String>> getRandomAvatar();

        /**
         * Returns a RandomNickConfig inside a ServiceResult, unwrapped by getRandomConfig through
         * RxHelper.handleBeanData.
         */
        @GET("/userRandom/getConfig")
        Single<ServiceResult<RandomNickConfig>> getRandomConfig();

        /* 请求完善信息需要的接口 */

        /* 搜素用户信息 */
        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String searchText,
                                          @Query("pageSize") String pageSize,
                                          @Query("pageNo") String pageNo);

        /* 礼物墙 */
        @GET("/api/web/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String key,
                                            @Query("orderType") String orderType);

        /* 更新用户信息 */
        @FormUrlEncoded
        @POST("/api/web/user/updateUser")
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket,
                                          @Field("uid") String uid,
                                          @Field("birth") String birth,
                                          @Field("nick") String nick,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("shareChannel") String shareChannel,
                                          @Field("shareUid") String shareUid,
                                          @Field("roomUid") String roomUid,
                                          @Field("inviteCode") String sharecode,
                                          @Field("signture") String signture,
                                          @Field("userVoice") String userVoice,
                                          @Field("voiceDura") String voiceDura,
                                          @Field("region") String detailAddress,
                                          @Field("userDesc") String userDesc);

        /**
         * Takes the same fields as updateUserInfo but posts to a different path and sends
         * shareCode where the first form sends inviteCode; requestCompleteUserInfo is its caller.
         */
        @FormUrlEncoded
        @POST("/api/web/user/update")
        Single<UserResult> updateUserInfoV2(@Field("ticket") String ticket,
                                            @Field("uid") String uid,
                                            @Field("birth") String birth,
                                            @Field("nick") String nick,
                                            @Field("avatar") String avatar,
                                            @Field("gender") String gender,
                                            @Field("shareChannel") String shareChannel,
                                            @Field("shareUid") String shareUid,
                                            @Field("roomUid") String roomUid,
                                            @Field("signture") String signture,
                                            @Field("userVoice") String userVoice,
                                            @Field("voiceDura") String voiceDura,
                                            @Field("region") String detailAddress,
                                            @Field("userDesc") String userDesc,
                                            @Field("shareCode") String shareCode);

        //重置支付密码
        @POST("/api/web/user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(
                @Query("uid") String uid,
                @Query("oldPasswd") String oldPasswd,
                @Query("newPasswd") String newPasswd,
                @Query("ticket") String ticket
        );

        //设置支付密码
        @POST("/api/web/user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(
                @Query("uid") String uid,
                @Query("newPasswd") String Passwd,
                @Query("ticket") String ticket
        );

        /**
         * 批量获取用户信息
         */
        @GET("/api/web/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String key);

        /**
         * 添加用户相册
         */
        @POST("/api/web/photo/upload")
        Single<ServiceResult<String>> addPhoto(@Query("ticket") String ticket,
                                               @Query("photoStr") String photoStr,
                                               @Query("uid") String uid);

        /**
         * 删除用户相册
         */
        @POST("/api/web/photo/delPhoto")
        Single<ServiceResult<String>> deletePhoto(@Query("ticket") String ticket,
                                                  @Query("uid") String uid,
                                                  @Query("pid") String pid);

        /**
         * 批量删除用户相册
         */
        @POST("/api/web/photo/delPhotos")
        Single<ServiceResult<String>> deletePhotos(@Query("ticket") String ticket,
                                                   @Query("uid") String uid,
                                                   @Query("pids") String pids);

        //密码校验
        @FormUrlEncoded
        @POST("purse/payment/passwd/check")
        Single<ServiceResult<String>> verifyPaymentPassword(
                @Field("uid") long uid,
                @Field("passwd") String passwd
        );

        /**
         * 推荐房间
         */
        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        /**
         * 开启或关闭家长模式
         */
        @FormUrlEncoded
        @POST("api/web/user/openOrClose")
        Single<ServiceResult<JsonElement>> openOrClosePatriarchMode(
                @Field("uid") long uid,
                @Field("password") String password,
                @Field("status") int status);

        /**
         * 获取新用户列表
         */
        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(
                @Query("page") int page,
                @Query("pageSize") int pageSize);

        //分享码
        @FormUrlEncoded
        @POST("user/shareCode")
        Single<ServiceResult<String>> getShareCode(@Field("uid") long uid);

    }

    /**
     * Holds the last CheckUser fetched by queryCheckUserInfo or refreshCheckUser; null means the
     * next queryCheckUserInfo call goes to the server. Cleared on logout and by
     * onCheckUserInfoUpdate.
     */
    private CheckUser checkUser;

    /**
     * Profile of the logged-in user, set only after a successful current-user refresh, profile
     * update or profile completion. updateCurrentUserInfo uses its being null to decide whether a
     * bad server response should post LogoutEvent.
     */
    private UserInfo currentUserInfo;
    /**
     * Profiles keyed by uid. ConcurrentHashMap rejects null keys and values, which is why every
     * write goes through saveCache's null and uid checks. Nothing in this class removes entries,
     * so they survive logout.
     */
    private Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>(new HashMap<>());
    private final Api api = HttpManager.create(Api.class);
    /**
     * Re-read lazily in getCacheUserInfoByUid if it is ever null.
     */
    private IUserDbModel userDbCore = UserDbModel.get();

    /**
     * Fire-and-forget call whose disposable is dropped, hence the suppressed CheckResult lint. A
     * success response posts nothing. A failed result and a network error both post
     * NeedCompleteInfoEvent, so subscribers cannot tell the two apart.
     */
    @SuppressLint("CheckResult")
    private void autoCompleteInfo(long uid) {
        api.completeUserInfo(uid)
                .subscribe(new Consumer<ServiceResult<Boolean>>() {
                    @Override
                    public void accept(ServiceResult<Boolean> result) throws Exception {
                        if (!result.isSuccess()) {
                            EventBus.getDefault().post(new NeedCompleteInfoEvent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new NeedCompleteInfoEvent());
                    }
                });
    }

    public static UserModel get() {
        return Helper.INSTANCE;
    }

    private UserModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Turns a ServiceResult into its data on success, or into an error carrying the server
     * message, after moving the request to an io thread and the result to the main thread.
     */
    private Single<UserRecommendRoomInfo> loadRecommendRoom(String uid) {
        return api.loadRecommendRoom(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * Refreshes the logged-in user. observeOn(Schedulers.io()) moves the success callback off the
     * main thread so that updateHistory's database write does not block the UI. Any gate failure
     * from updateCurrentUserInfo, such as a missing gender or phone binding, is only printed.
     */
    @SuppressLint("CheckResult")
    private void onLogin(long uid) {
        updateCurrentUserInfo(uid)
                .observeOn(Schedulers.io())
                .subscribe(userInfo -> {
                    updateHistory(userInfo);
                }, Throwable::printStackTrace);
    }

    /**
     * uid must be positive and userInfo non-null; anything else is silently ignored, so callers
     * may pass raw server data without checking it.
     */
    private void saveCache(long uid, UserInfo userInfo) {
        if (uid > 0 && userInfo != null) {
            mInfoCache.put(uid, userInfo);
        }
    }

    /**
     * Updates the stored history row for this uid with its current bearId, nick and avatar.
     * Expected to run off the main thread, as onLogin arranges.
     */
    private void updateHistory(UserInfo userInfo) {
        Log.i(TAG, "updateHistory bearId: %d, nick: %s", userInfo.getBearId(), userInfo.getNick());
        AppDatabase.getInstance(getContext())
                .historyDao()
                .update(userInfo.getUid(),
                        userInfo.getBearId(),
                        userInfo.getNick(),
                        userInfo.getAvatar());
    }

    /**
     * May return null until a check-user query has succeeded since the last logout.
     */
    public CheckUser getCacheCheckUser() {
        return checkUser;
    }

    /**
     * Goes through getCacheUserInfoByUid with update false: memory first, then the database. If
     * both miss, it returns null and starts a background fetch whose result arrives later as
     * OtherUserInfoEvent.
     */
    @Nullable
    @Override
    public UserInfo getCacheLoginUserInfo() {
        return getCacheUserInfoByUid(AuthModel.get().getCurrentUid());
    }

    /**
     * Returns at once a map holding the hits found in memory or the database, in input order.
     * Misses are fetched in the background and put into that same map object on the main thread.
     * Example: input [5, 7, 9], with 5 in memory, 7 in the database and 9 unknown, returns {5, 7}
     * now and becomes {5, 7, 9} once the server answers. A repeated uid keeps its first position.
     */
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {
        if (uidList == null || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap<Long, UserInfo> detailMapWithUserInfoNeedRequest = new LinkedHashMap<>();
        Log.d(TAG, "uidListsize===" + uidList.size());
        List<Long> uidListToQuery = new ArrayList<>();
        for (int i = 0; i < uidList.size(); i++) {
            long needQueryUid = uidList.get(i);

            UserInfo userInfo = mInfoCache.get(needQueryUid);
            if (userInfo == null) {
                // The database lookup runs on the caller's thread, once for each uid missing from
                // memory.
                userInfo = userDbCore.queryDetailUserInfo(needQueryUid);
            }

            if (null != userInfo) {
                detailMapWithUserInfoNeedRequest.put(needQueryUid, userInfo);
            }

            if (null == userInfo) {
                uidListToQuery.add(needQueryUid);
            }
        }
        if (uidListToQuery.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }
        // Called even when nothing is missing. With an empty list, requestUserInfoMapByUidList
        // posts RequestUserInfoMapEvent with the hits at once, so listeners always get a
        // completion signal.
        requestUserInfoMapByUidList(uidListToQuery, detailMapWithUserInfoNeedRequest);
        return detailMapWithUserInfoNeedRequest;
    }

    @Override
    @Nullable
    public UserInfo getCacheUserInfoByUid(long uid) {
        return getCacheUserInfoByUid(uid, false);
    }

    /**
     * Returns the raw ServiceResult, so the caller must check isSuccess itself; only the scheduler
     * handling is applied here.
     */
    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {
        return api.getNerUserList(page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The nickname, avatar and config getters below all unwrap the ServiceResult first, then run
     * the request on an io thread and deliver the result on the main thread.
     */
    @Override
    public Single<String> getRandomAvatar() {
        return api.getRandomAvatar()
                .compose(RxHelper.handleStringData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RandomNickConfig> getRandomConfig() {
        return api.getRandomConfig()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> getRandomNick() {
        return api.getRandomNick()
                .compose(RxHelper.handleStringData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The uid is read from AuthModel when this method is called, not when the Single is
     * subscribed, so a Single built before a login switch still asks for the old account.
     */
    @Override
    public Single<String> getShareCode() {
        long uid = AuthModel.get().getCurrentUid();
        return api.getShareCode(uid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<Integer> getUserGenderTime(long uid) {
        return api.getUserGenderTime(uid)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rejects uid 0 or below up front. With newly false and a cached entry, it emits the cached
     * object without any network call or event. Otherwise it fetches the profile, completes the
     * noble fields, then writes the cache and database and posts OtherUserInfoEvent before
     * emitting. A response without data becomes an error.
     */
    @Override
    public Single<UserInfo> getUserInfo(long uid, boolean newly) {
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        }
        // The cache check happens when this method is called, so a Single built earlier can still
        // hit the network even if the entry was filled in the meantime.
        if (newly || mInfoCache.get(uid) == null) {
            return api.requestUserInfo(String.valueOf(uid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(userResult -> {
                        UserInfo userInfo = userResult.getData();
                        if (userInfo != null) {
                            UserInfo info = NobleUtil.setCompletedNobleInfo(userInfo);
                            saveCache(uid, info);
                            userDbCore.saveDetailUserInfo(info);
                            EventBus.getDefault().post(new OtherUserInfoEvent(info));
                            return Single.just(info);
                        }
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    });
        } else {
            return Single.just(mInfoCache.get(uid));
        }
    }

    /**
     * Matches only strings made wholly of ASCII digits, and the empty string as well: "123" is
     * true, "12a" and "-5" are false, "" is true. A null argument throws from Pattern.matcher, so
     * requestCompleteUserInfo checks for empty first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Compares the cached login user's platformRole with 1. Returns false when that user is not
     * cached, and that lookup also starts a background fetch.
     */
    public boolean isSuperManager() {
        UserInfo userInfo = getCacheLoginUserInfo();
        return userInfo != null && userInfo.getPlatformRole() == 1;
    }

    /**
     * Sends all uids in one comma-joined request, unlike requestUserInfoMapByUidList which splits
     * the list into batches of 50. The results are neither cached nor posted.
     */
    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> list) {
        String ids = StringUtils2.join(list, ",");
        return api.getUserInfoListUrl(ids)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Clearing checkUser forces the next queryCheckUserInfo call to go to the server.
     */
    public void onCheckUserInfoUpdate() {
        checkUser = null;
        requestUserInfo(AuthModel.get().getCurrentUid());
        Log.i(TAG, "onCheckUserInfoUpdate");
    }

    /**
     * Reads the uid from AuthModel rather than from the event, so AuthModel must already hold the
     * new uid when LoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLogin(AuthModel.get().getCurrentUid());
    }

    /**
     * Resets only the logged-in state. mInfoCache and the database keep every profile, so
     * getCacheUserInfoByUid still answers for earlier users after logout.
     */
    public void onLogout() {
        currentUserInfo = null;
        checkUser = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * Subscribing is what starts the request; the result reaches listeners through the UserInfo
     * post in updateCurrentUserInfo's success step, so the empty consumer here is enough.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent event) {
        updateCurrentUserInfo()
                .subscribe(userInfo -> {
                }, Throwable::printStackTrace);
    }

    /**
     * The uid is read from AuthModel when called. RxHelper.handleIgnoreData turns the JsonElement
     * result into the Single<String> this method returns.
     */
    @Override
    public Single<String> openOrClosePatriarchMode(String password, int status) {
        return api.openOrClosePatriarchMode(AuthModel.get().getCurrentUid(), password, status)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Returns the stored value unless newly is true. The cache holds one value and is not keyed by
     * uid, so with newly false any uid gets the stored value. A fresh result is stored and
     * announced with CheckUserUpdateEvent before subscribers see it.
     */
    public Single<CheckUser> queryCheckUserInfo(long uid, boolean newly) {
        if (checkUser != null && !newly) {
            return Single.just(checkUser);
        }
        return api.queryCheckUserInfo(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(user -> {
                    checkUser = user;
                    EventBus.getDefault().post(new CheckUserUpdateEvent(checkUser));
                });
    }

    /**
     * Same request and side effects as queryCheckUserInfo with newly true, but this method
     * subscribes itself and returns nothing, so callers learn of the result only through
     * CheckUserUpdateEvent.
     */
    public void refreshCheckUser(long uid) {
        api.queryCheckUserInfo(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(user -> {
                    checkUser = user;
                    EventBus.getDefault().post(new CheckUserUpdateEvent(checkUser));
                }).subscribe();
    }

    /**
     * The ticket and uid are captured when called. A null or failed result becomes an error with
     * the server message, or an empty message when the result is null. On success it starts a
     * separate current-user refresh so the cached profile picks up the photo change; the outcome
     * of that refresh does not affect the returned Single.
     */
    @Override
    public Single<ServiceResult<String>> requestAddPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.addPhoto(ticket, photoStr, String.valueOf(uid))
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(
                                new Throwable(result == null ? "" : result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> updateCurrentUserInfo(uid).subscribe(userInfo -> {
                }, Throwable::printStackTrace));
    }

    /**
     * Delegates with a null code, so the shareCode form field is left out of the request.
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid,
                                        String roomUid) {
        requestCompleteUserInfo(userInfo, shareChannel, shareUid, roomUid, null);
    }

    /**
     * Same flow as requestAddPhoto: unwrap, fail on a null or unsuccessful result, then refresh
     * the current user in the background.
     */
    @Override
    public Single<ServiceResult<String>> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid))
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(
                                new Throwable(result == null ? "" : result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> updateCurrentUserInfo(uid).subscribe(userInfo -> {
                }, Throwable::printStackTrace));
    }

    /**
     * pids is passed through unchanged, so its format is decided entirely by the caller. The flow
     * is otherwise the same as requestDeletePhoto.
     */
    @Override
    public Single<ServiceResult<String>> requestDeletePhotos(String pids) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.deletePhotos(ticket, String.valueOf(uid), pids)
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(
                                new Throwable(result == null ? "" : result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> updateCurrentUserInfo(uid).subscribe(userInfo -> {
                }, Throwable::printStackTrace));
    }

    /**
     * Looks a user up by bearId. The result is neither cached nor stored in the database.
     */
    @Override
    public Single<UserInfo> requestSimpleUserInfo(long bearId) {
        return api.requestSimpleUserInfo(String.valueOf(bearId))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * String.valueOf on a String argument returns it unchanged, and returns the text "null" for a
     * null argument.
     */
    @Override
    public Single<UserInfo> requestSimpleUserInfoByUid(String uid) {
        return api.requestSimpleUserInfoByUid(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Normalizes each field before sending. Empty nick, signature and avatar go as empty strings.
     * Empty birth, voice and region, and a gender or voice duration of 0 or below, go as null,
     * which Retrofit leaves out of the form. Example: gender 0 becomes null and is omitted, while
     * voiceDura 12 becomes "12". On success the full profile is fetched again and stored; either
     * failure posts RequestUserInfoUpdateErrorEvent.
     */
    @Override
    public Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo) {
        if (StringUtils2.isEmpty(String.valueOf(userInfo.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }
        String ticket = AuthModel.get().getTicket();
        String birth = !StringUtils2.isEmpty(userInfo.getBirthStr()) ? String.valueOf(
                userInfo.getBirthStr()) : null;
        String nick = !StringUtils2.isEmpty(userInfo.getNick()) ? userInfo.getNick() : "";
        String signture = !StringUtils2.isEmpty(userInfo.getSignture()) ? userInfo.getSignture() : "";
        String userVoice = !StringUtils2.isEmpty(userInfo.getUserVoice()) ? userInfo.getUserVoice() : null;
        String voiceDura = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura()) : null;
        String avatar = !StringUtils2.isEmpty(userInfo.getAvatar()) ? userInfo.getAvatar() : "";
        String region = !StringUtils2.isEmpty(userInfo.getRegion()) ? userInfo.getRegion() : null;
        String userDesc = userInfo.getUserDesc();
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        // The four nulls are shareChannel, shareUid, roomUid and inviteCode, which this edit never
        // sends.
        return api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar,
                gender, null, null, null, null, signture, userVoice, voiceDura, region, userDesc)
                .compose(RxHelper.handleBeanData())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        return api.requestUserInfo(String.valueOf(userInfo.getUid()))
                                .compose(RxHelper.<UserInfo>handleBeanData());
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(user -> {
                    saveCache(user.getUid(), user);
                    userDbCore.saveDetailUserInfo(user);
                    currentUserInfo = user;
                    EventBus.getDefault().post(user);
                    EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                })
                .doOnError(throwable -> EventBus.getDefault()
                        .post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage())));
    }

    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int orderType) {
        return api.giftWall(String.valueOf(uid), String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Always goes to the server and skips getUserInfo's uid check. The side effects in doOnSuccess
     * happen only once someone subscribes.
     */
    @Override
    public Single<UserInfo> requestUserInfo(long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        UserInfo info = NobleUtil.setCompletedNobleInfo(userInfo);
                        saveCache(uid, info);
                        userDbCore.saveDetailUserInfo(info);
                        EventBus.getDefault().post(new OtherUserInfoEvent(info));
                    }
                });
    }

    /**
     * Fetches at most 50 uids per request and recurses on the rest, putting every result into one
     * shared map. Example: 120 uids run as 50, then 50, then 20. An empty input posts
     * RequestUserInfoMapEvent, wrapping a null map when none was given. The end of a batch chain
     * posts the LinkedHashMap object itself, so listeners need both event types. subList returns
     * views of the caller's list, which must stay unchanged until the final post.
     */
    @Override
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery,
                                            LinkedHashMap<Long, UserInfo> detailMapWithUserInfoNeedRequest) {
        if (uidListToQuery == null || uidListToQuery.size() < 1) {

            EventBus.getDefault().post(new RequestUserInfoMapEvent(detailMapWithUserInfoNeedRequest));
            return;
        }

        boolean isRoot = (null == detailMapWithUserInfoNeedRequest);
        if (isRoot) {
            // A null map marks a top-level call; later batches receive the same map so that every
            // result ends up in one place.
            detailMapWithUserInfoNeedRequest = new LinkedHashMap<>(uidListToQuery.size());
        }
        LinkedHashMap<Long, UserInfo> finalDetailMapWithUserInfoNeedRequest = detailMapWithUserInfoNeedRequest;

        //一次性请求多个用户的详细信息，每次最多查询50个用户
        int maxCountOneQuery = 50;
        int leftCountToDeal = 0;
        List<Long> listSubList;
        int realQueryCount = uidListToQuery.size();
        if (uidListToQuery.size() > maxCountOneQuery) {
            realQueryCount = maxCountOneQuery;
            listSubList = uidListToQuery.subList(0, maxCountOneQuery);
            leftCountToDeal = uidListToQuery.size() - maxCountOneQuery;
        } else {
            listSubList = uidListToQuery;
        }

        final int finalQueryLeft = leftCountToDeal;
        final int finalDealNum = realQueryCount;

        String ids = StringUtils2.join(listSubList, ",");
        api.getUserInfoListUrl(ids)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        // An empty response stops the chain: later batches are not requested, and
                        // only the entries gathered so far are posted.
                        if (userInfos == null || userInfos.size() < 1) {
                            EventBus.getDefault().post(finalDetailMapWithUserInfoNeedRequest);
                            return;
                        }

                        // Entries are keyed by the uid the server returned, so a uid the server
                        // omits is simply missing from the posted map.
                        for (UserInfo userInfo : userInfos) {
                            /*保存userInfo到缓存 && 数据库*/
                            saveCache(userInfo.getUid(), userInfo);
                            userDbCore.saveDetailUserInfo(userInfo);

                            finalDetailMapWithUserInfoNeedRequest.put(userInfo.getUid(), userInfo);
                        }

                        //分批查询，全部查询完成后才发送通知
                        if (finalQueryLeft > 0) {
                            requestUserInfoMapByUidList(uidListToQuery.subList(finalDealNum, uidListToQuery.size()), finalDetailMapWithUserInfoNeedRequest);
                        } else {
                            EventBus.getDefault().post(finalDetailMapWithUserInfoNeedRequest);

                        }
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        // An error also ends the chain early and posts the partial map, so
                        // listeners are told even when only some profiles arrived.
                        EventBus.getDefault().post(finalDetailMapWithUserInfoNeedRequest);
                    }
                });

    }

    /**
     * Both passwords pass through DesCipher.encryptSafe before sending. On success the server's
     * data is replaced by a fixed message; on failure the error carries the server message.
     */
    @Override
    public Single<String> resetPayPwd(String oldPasswd, String newPasswd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        oldPasswd = DesCipher.encryptSafe(oldPasswd);
        newPasswd = DesCipher.encryptSafe(newPasswd);
        String ticket = AuthModel.get().getTicket();
        return api.resetPayPwd(uid, oldPasswd, newPasswd, ticket)
                .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("重置成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * num goes out as pageSize and page as pageNo. The reply is typed as a single UserInfo after
     * unwrapping.
     */
    @Override
    public Single<UserInfo> searchUserInfo(String id, int num, int page) {
        return api.searchUserInfo(id, String.valueOf(num), String.valueOf(page))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Follows resetPayPwd's pattern with only the new password.
     */
    @Override
    public Single<String> setPayPwd(String passwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        passwd = DesCipher.encryptSafe(passwd);
        String ticket = AuthModel.get().getTicket();
        return api.setPayPwd(uid, passwd, ticket)
                .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("设置成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<UserInfo> updateCurrentUserInfo() {
        return updateCurrentUserInfo(AuthModel.get().getCurrentUid());
    }

    /**
     * Widens gender to long for the API and returns the raw ServiceResult for the caller to
     * inspect.
     */
    @Override
    public Single<ServiceResult<Boolean>> updateUserGenderTime(long uid, int gender) {
        return api.updateUserGenderTime(uid, (long) gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The password goes to the server as given, and RxHelper.singleMainResult shapes the result.
     */
    public Single<String> verifyPaymentPassword(String passwd) {

        return api.verifyPaymentPassword(AuthModel.get().getCurrentUid(), passwd).compose(RxHelper.singleMainResult());
    }

    /**
     * Sends the same request with the same composition as verifyPaymentPassword.
     */
    public Single<String> verifyPaymentPassword111(String passwd) {
        return api.verifyPaymentPassword(AuthModel.get().getCurrentUid(), passwd)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Only a profile that passes the checks below is cached, stored, set as currentUserInfo and
     * posted as a UserInfo event. Unlike requestUserInfo, noble info is not completed here.
     * Example: a third-party login whose user has gender 2 but no bound phone posts
     * NeedBindPhoneEvent, errors with "need bind phone", and leaves currentUserInfo unchanged.
     */
    private Single<UserInfo> updateCurrentUserInfo(long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .flatMap((Function<UserResult, SingleSource<UserInfo>>) userResult -> {
                    if (userResult == null || !userResult.isSuccess() ||
                            userResult.getData() == null) {
                        // A bad response while no current user is known posts LogoutEvent, which
                        // this class's own onLogoutEvent also handles. If a current user already
                        // exists, the error is returned without logging out.
                        if (currentUserInfo == null) {
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                        return Single.error(new Throwable("invalid userInfo"));
                    } else {
                        UserInfo userInfo = userResult.getData();
                        ThirdUserInfo thirdUserInfo = DemoCache.readThirdUserInfo();
                        // Without a stored third-party username, gender 1 or 2 is enough to pass.
                        // Any other gender starts autoCompleteInfo and fails.
                        if (thirdUserInfo == null || TextUtils.isEmpty(thirdUserInfo.getUserName())) {
                            if (userInfo.getGender() == 1 || userInfo.getGender() == 2) {
                                return Single.just(userResult.getData());
                            } else {
                                autoCompleteInfo(userInfo.getUid());
                                return Single.error(new Throwable("need nick and avatar"));
                            }
                        } else {
                            // With a stored third-party username, the profile must also have a
                            // bound phone. Any other gender still starts autoCompleteInfo.
                            if (userInfo.getGender() == 1 || userInfo.getGender() == 2) {
                                if (!userInfo.isBindPhone()) {
                                    EventBus.getDefault().post(new NeedBindPhoneEvent());
                                    return Single.error(new Throwable("need bind phone"));
                                } else {
                                    return Single.just(userResult.getData());
                                }
                            } else {
                                autoCompleteInfo(userInfo.getUid());
                                return Single.error(new Throwable("need nick"));
                            }
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(userInfo -> {
                    saveCache(uid, userInfo);
                    userDbCore.saveDetailUserInfo(userInfo);
                    currentUserInfo = userInfo;
                    EventBus.getDefault().post(userInfo);
                });
    }


    /**
     * Returns what is stored now and never waits. uid 0 gives null with no fetch, while other
     * uids, negative ones included, check memory and then the database. If both miss, or update is
     * true, it starts requestUserInfo, whose result is cached and posted as OtherUserInfoEvent.
     * Example: update true with a cached entry returns that entry now and the fresh one arrives
     * later.
     */
    @SuppressLint("CheckResult")
    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean update) {

        // Re-reads the database model if the field is null, so the lookup below does not fail.
        if (null == userDbCore) userDbCore = UserDbModel.get();

        if (0 == uid) {
            return null;
        }

        UserInfo userInfo = mInfoCache.get(uid);
        if (null == userInfo){

            if (null == userDbCore) userDbCore = UserDbModel.get();
            if (null == userDbCore){
                return null;
            }

            userInfo = userDbCore.queryDetailUserInfo(uid);
        }

        // The fetch is fire-and-forget; its errors are only printed, and the caller gets the value
        // found before it.
        if (userInfo == null || update) {
            requestUserInfo(uid).subscribe(info -> {
            }, Throwable::printStackTrace);
        }
        return userInfo;
    }

    /**
     * Sends the profile fields to the V2 endpoint, with code as shareCode. Empty shareChannel and
     * shareUid become null and are left out of the form. Signature, voice, region and description
     * are not sent here. On success it updates the cache, database and currentUserInfo, then posts
     * the UserInfo and CurrentUserInfoCompleteEvent; failure posts
     * CurrentUserInfoCompleteFailEvent with the error text.
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid,
                                        String roomUid, String code) {
        if (StringUtils2.isEmpty(String.valueOf(userInfo.getUid()))) {
            return;
        }
        String ticket = AuthModel.get().getTicket();
        String birth = !StringUtils2.isEmpty(userInfo.getBirthStr()) ? String.valueOf(userInfo.getBirthStr()) : null;
        String nick = !StringUtils2.isEmpty(userInfo.getNick()) ? userInfo.getNick() : "";
        String avatar = !StringUtils2.isEmpty(userInfo.getAvatar()) ? userInfo.getAvatar() : "";
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        shareChannel = (StringUtils2.isEmpty(shareChannel) ? null :shareChannel);
        shareUid = (StringUtils2.isEmpty(shareUid) ? null : shareUid);
        // roomUid is kept only when it is non-empty and all digits: "1024" is sent, while "88a"
        // and "" become null.
        roomUid = (!StringUtils2.isEmpty(roomUid) && isNumeric(roomUid)) ? roomUid : null;
        api.updateUserInfoV2(ticket, String.valueOf(userInfo.getUid()), birth,
                    nick, avatar, gender, shareChannel, shareUid, roomUid, null,
                    null, null, null, null, code)
                    .compose(RxHelper.handleBeanData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OldHttpObserver<UserInfo>() {
                        @Override
                        public void onFail(RequestError error) {
                            EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(error.getErrorStr()));
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public void onSuccess(UserInfo user) {
                            saveCache(user.getUid(), user);
                            userDbCore.saveDetailUserInfo(user);
                            currentUserInfo = user;
                            EventBus.getDefault().post(user);
                            EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                        }
                    });
    }

    /**
     * Uses the same 50-per-request batching as the other overload, but posts no event at all.
     * Empty input, an empty response and an error all end without notice. Results reach callers
     * only through the cache, the database and the passed-in map. type is only handed on to the
     * next batch.
     */
    @SuppressLint("CheckResult")
    @Override
    public void requestUserInfoMapByUidList(
            @NonNull List<Long> uidListToQuery,
            LinkedHashMap<Long, UserInfo> detailMapWithUserInfoNeedRequest,
            int type
    ) {
        if (uidListToQuery == null || uidListToQuery.size() < 1) {
            return;
        }


        boolean isRoot = (null == detailMapWithUserInfoNeedRequest);
        if (isRoot) {
            detailMapWithUserInfoNeedRequest = new LinkedHashMap<>(uidListToQuery.size());
        }
        LinkedHashMap<Long, UserInfo> finalDetailMapWithUserInfoNeedRequest = detailMapWithUserInfoNeedRequest;

        //一次性请求多个用户的详细信息，每次最多查询50个用户
        int maxCountOneQuery = 50;
        int leftCountToDeal = 0;
        List<Long> listSubList;
        int realQueryCount = uidListToQuery.size();
        if (uidListToQuery.size() > maxCountOneQuery) {
            realQueryCount = maxCountOneQuery;
            listSubList = uidListToQuery.subList(0, maxCountOneQuery);
            leftCountToDeal = uidListToQuery.size() - maxCountOneQuery;
        } else {
            listSubList = uidListToQuery;
        }

        final int finalQueryLeft = leftCountToDeal;
        final int finalDealNum = realQueryCount;

        String ids = StringUtils2.join(listSubList, ",");
        api.getUserInfoListUrl(ids)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        if (userInfos == null || userInfos.size() < 1) {
                            return;
                        }

                        for (UserInfo userInfo : userInfos) {
                            /*保存userInfo到缓存 && 数据库*/
                            saveCache(userInfo.getUid(), userInfo);
                            userDbCore.saveDetailUserInfo(userInfo);

                            finalDetailMapWithUserInfoNeedRequest.put(userInfo.getUid(), userInfo);
                        }

                        //剩余的用户继续分批查询
                        if (finalQueryLeft > 0) {
                            requestUserInfoMapByUidList(
                                    uidListToQuery.subList(finalDealNum, uidListToQuery.size()),
                                    finalDetailMapWithUserInfoNeedRequest,
                                    type
                            );
                        }
                    }

                    @Override
                    public void onErrorMsg(String message) {
                    }
                });
    }

    /**
     * Performs the same memory-then-database lookup as the other overload, but relies on the
     * event-free batch fetch. Callers see server results only as the returned map, or the cache,
     * fills in later on the main thread.
     */
    @NonNull
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type) {
        if (uidList == null || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }


        LinkedHashMap<Long, UserInfo> detailMapWithUserInfoNeedRequest = new LinkedHashMap<>();
        Log.d(TAG, "uidListsize===" + uidList.size());
        List<Long> uidListToQuery = new ArrayList<>();
        for (int i = 0; i < uidList.size(); i++) {
            long needQueryUid = uidList.get(i);

            UserInfo userInfo = mInfoCache.get(needQueryUid);
            if (userInfo == null) {
                userInfo = userDbCore.queryDetailUserInfo(needQueryUid);
            }

            if (null != userInfo) {
                detailMapWithUserInfoNeedRequest.put(needQueryUid, userInfo);
            }

            if (null == userInfo) {
                uidListToQuery.add(needQueryUid);
            }
        }
        if (uidListToQuery.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }
        requestUserInfoMapByUidList(uidListToQuery, detailMapWithUserInfoNeedRequest, type);
        return detailMapWithUserInfoNeedRequest;
    }
}
