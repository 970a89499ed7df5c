/*
 * Caches the signed-in user's family and wraps the family, group-chat and family-currency HTTP
 * endpoints as RxJava Singles. One lazily created instance registers with EventBus, so a logout
 * clears the cache, and with RxBus, so each FamilyMineEvent runs syncMyFamilyFromServer. The
 * cached family changes through setMyFamily, which broadcasts FamilyUpdateEvent and is called on
 * logout, by loadFamilyHomeInfo and by the sync; loadFamilyBillSummary also patches its money
 * field in place. Most calls first read the current uid from AuthModel and fail before any request
 * when it is not positive. They then turn the ServiceResult success flag into a value or into an
 * error carrying the server message.
 */
package com.priderex.xchat_android_core.family.model;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyGameList;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.priderex.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.priderex.xchat_android_core.family.event.FamilyMineEvent;
import com.priderex.xchat_android_core.family.event.FamilyUpdateEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.http.RetrofitFactory;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 提供关于家族本身的数据.
 *
 */
public class FamilyModel extends BaseModel implements IFamilyModel {

    /**
     * 家族信息
     */
    private FamilyInfo myFamily;
    /**
     * 家族客服信息
     */
    private FamilyCustomServiceInfo customServiceInfo;

    /**
     * API
     */
    private final Api api = RetrofitFactory.create(Api.class);

    /**
     * 用于订阅一些事件
     */
    private CompositeDisposable mCompositeDisposable;


    /**
     * Returns the one shared instance. The JVM initialises SingletonHolder on the first call, so
     * the constructor and its event registrations run once then, not when FamilyModel itself is
     * loaded.
     */
    public static IFamilyModel Instance() {
        return FamilyModel.SingletonHolder.instance;
    }

    /**
     * Holder class whose static initialiser creates the instance; it is what makes construction
     * lazy.
     */
    private static class SingletonHolder {
        private static FamilyModel instance = new FamilyModel();
    }

    /**
     * Construction has side effects: the instance is subscribed to EventBus and RxBus before
     * Instance() returns it. Nothing in this class unregisters or disposes those subscriptions, so
     * they last as long as the singleton.
     */
    private FamilyModel() {
        //1.注册事件
        EventBus.getDefault().register(this);
        // Must run in the constructor so that FamilyMineEvent posts are handled from the moment
        // the model exists; it also creates mCompositeDisposable.
        registerFamilyEvent();
    }

    /**
     * 登出相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // EventBus delivers this on the main thread, as set by ThreadMode.MAIN.
        Log.i("FamilyModel", "用户登出成功后....");
        // Going through setMyFamily rather than assigning the field also posts FamilyUpdateEvent
        // with a null family, so listeners learn there is no family. customServiceInfo is left as
        // it was.
        setMyFamily(null);
    }

    /**
     * 登入相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

    }

    /**
     * 根据uid获取当前用户家族信息
     *
     * @param uid 用户 id
     */
    private Single<FamilyInfo> loadFamilyIdByUid(String uid) {
        // Calls the same endpoint as syncMyFamilyFromServer, but hands the result to
        // RxHelper.handleBeanData instead of checking isSuccess inline, and it never writes the
        // cache.
        return api.loadFamilyIdByUid(uid)
                .compose(RxHelper.<FamilyInfo>handleBeanData())
                .compose(new Transformer<FamilyInfo>());
    }

    private void registerFamilyEvent() {
        // The container that holds the RxBus subscription below. Each call to registerFamilyEvent
        // replaces the reference, and in the shown code only the constructor calls it.
        mCompositeDisposable = new CompositeDisposable();
        // The listener stays attached through mCompositeDisposable, so it keeps receiving every
        // FamilyMineEvent for the singleton's lifetime.
        RxBus.subscribe(FamilyMineEvent.class, mCompositeDisposable, new Consumer<FamilyMineEvent>() {
            @Override
            public void accept(FamilyMineEvent familyMineEvent) throws Exception {
                // Every FamilyMineEvent type triggers a full resync of the cached family. The
                // returned Single's errors are only logged here, and the currency
                // event below is posted without waiting for this sync.
                syncMyFamilyFromServer().subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        // The BiConsumer gets a non-null throwable only on failure. A successful
                        // sync's text is ignored, and a failure is logged without its cause.
                        if (throwable != null) {
                            Log.e("FamilyModel", "同步家族信息出错了..");
                        }
                    }
                });

                // 这几种事件类型还需要通知刷新家族币
                if (familyMineEvent.getType() == 11
                        || familyMineEvent.getType() == 12
                        || familyMineEvent.getType() == 9
                        || familyMineEvent.getType() == 10) {
                    // Reached only for event types 9, 10, 11 and 12. Every other type gets the
                    // family resync alone, with no currency refresh signal.
                    RxBus.post(new FamilyCurrencyUpdateEvent());
                }
            }
        });
    }

    /**
     * The only place the myFamily reference is replaced. Callers are the logout handler,
     * loadFamilyHomeInfo and the no-family branch of syncMyFamilyFromServer.
     */
    private void setMyFamily(FamilyInfo myFamily) {
        this.myFamily = myFamily;
        // Posted even when the new value is null, so subscribers must handle a FamilyUpdateEvent
        // that carries no family.
        RxBus.post(new FamilyUpdateEvent(myFamily));
    }

    /**
     * Whatever familyId is passed, a successful response replaces the cached family. That is why
     * syncMyFamilyFromServer uses this call as its write step once it has looked up the user's
     * family id.
     */
    @Override
    public Single<FamilyInfo> loadFamilyHomeInfo(String familyId) {
        long uid = AuthModel.get().getCurrentUid();
        // A uid of zero or less means nobody is signed in. The Single fails at once and no request
        // is built.
        if (uid <= 0) {
            return Single.error(new Exception("获取不到用户信息"));
        }
        // The current uid is sent together with the family id. Both travel as query parameters of
        // a POST.
        return api.loadFamilyHomeInfo(familyId, String.valueOf(uid))
                .compose(new Transformer<ServiceResult<FamilyInfo>>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            // The cache is updated and FamilyUpdateEvent posted before the value
                            // is emitted, so a subscriber that reads getMyFamily in its success
                            // callback already sees the new family.
                            setMyFamily(result.getData());
                            return Single.just(result.getData());
                        } else {
                            // A failed result becomes an Exception whose message is the server's
                            // text. Callers can show it directly.
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * Plaza data needs a signed-in user. Without one the Single errors with a plain Throwable
     * instead of calling the endpoint.
     */
    @Override
    public Single<FamilyPlazaInfo> loadFamilyPlaza() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid > 0) {
            return api.loadFamilyPlaza(String.valueOf(uid))
                    .compose(RxHelper.<FamilyPlazaInfo>handleBeanData())
                    .compose(new Transformer<FamilyPlazaInfo>());
        } else {
            return Single.error(new Throwable("找不到uid"));
        }
    }

    @Override
    public Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize) {
        // No uid is required. type and the paging strings go to the server as given, with no range
        // checks here.
        return api.loadFamilyRankingList(type, page, pageSize)
                .compose(RxHelper.<RespFamilyRankList>handleBeanData())
                .compose(new Transformer<RespFamilyRankList>());
    }

    /**
     * The bill summary is fetched only for its side effect: loadFamilyBillSummary writes
     * totalAmount into the cached family. This method then emits that same cached object. Example:
     * the cached family holds 100 and the server reports 150, so the emitted FamilyInfo now holds
     * 150.
     */
    @Override
    public Single<FamilyInfo> refreshFamilyCurrencyAmount() {
        return loadFamilyBillSummary()
                .flatMap(new Function<FamilyMoneyManagementInfo, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(FamilyMoneyManagementInfo familyMoneyManagementInfo) throws Exception {
                        // myFamily is read when the summary response arrives, not when this method
                        // was called. A logout in between turns the result into the "没有家族." error
                        // even though the request succeeded.
                        if (myFamily != null) {
                            return Single.just(myFamily);
                        } else {
                            return Single.error(new Throwable("没有家族."));
                        }
                    }
                });
    }

    /**
     * Needs no uid. It applies RxHelper.handleSchedulers instead of the Transformer used
     * elsewhere, and it leaves the cache alone.
     */
    @Override
    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        return api.loadFamilySimpleInfo(familyId)
                .compose(RxHelper.<FamilyInfo>handleBeanData())
                .compose(RxHelper.<FamilyInfo>handleSchedulers());
    }

    @Override
    public Single<RespFamily> loadFamilyInfoList(int page) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没有uid"));
        }
        // The page size is fixed at 15 and numbers are sent as text. Example: page 2 becomes
        // page="2" and pageSize="15".
        return api.loadFamilyInfoList(String.valueOf(uid), String.valueOf(page), String.valueOf(15))
                .compose(RxHelper.<RespFamily>handleBeanData())
                .compose(new Transformer<RespFamily>());
    }

    @Override
    public Single<RespFamily> searchFamilyInfos(String key, int page) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没有uid"));
        }
        // Unlike loadFamilyInfoList, success is checked inline before the Transformer runs. A
        // failed search surfaces the server's message as a plain Throwable.
        return api.searchFamilyInfos(String.valueOf(uid), key, String.valueOf(page), String.valueOf(15))
                .flatMap(new Function<ServiceResult<RespFamily>, SingleSource<RespFamily>>() {
                    @Override
                    public SingleSource<RespFamily> apply(ServiceResult<RespFamily> result) throws Exception {
                        if (result.isSuccess()) {
                            // Single.just rejects null, so a successful response with no data
                            // fails here with a NullPointerException. The subscriber receives that
                            // as an error.
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<RespFamily>());
    }

    @Override
    public Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没有uid"));
        }
        // page and pageSize are ints here. Retrofit turns them into text query values.
        return api.loadFamilyGameList(String.valueOf(uid), familyId, page, pageSize)
                .compose(RxHelper.<RespFamilyGameList>handleBeanData())
                .compose(new Transformer<RespFamilyGameList>())
                .flatMap(new Function<RespFamilyGameList, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(RespFamilyGameList respFamilyGameList) throws Exception {
                        // Only the games list reaches the caller; the rest of the response is
                        // dropped. A null list would make Single.just throw, and the subscriber
                        // would receive that as an error.
                        return Single.just(respFamilyGameList.getGames());
                    }
                });
    }

    @Override
    public Single<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }
        // The signed-in user's uid is sent as targetUid, so the summary is always the caller's
        // own.
        return api.loadFamilyBillSummary(String.valueOf(uid))
                .compose(new Transformer<ServiceResult<FamilyMoneyManagementInfo>>())
                .flatMap(new Function<ServiceResult<FamilyMoneyManagementInfo>, SingleSource<FamilyMoneyManagementInfo>>() {
                    @Override
                    public SingleSource<FamilyMoneyManagementInfo> apply(ServiceResult<FamilyMoneyManagementInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            FamilyMoneyManagementInfo familyMoneyManagementInfo = result.getData();
                            // The cached object is changed in place and setMyFamily is not called,
                            // so no FamilyUpdateEvent is posted for the new amount. When no family
                            // is cached the summary is still returned and nothing is written.
                            if (myFamily != null) {
                                myFamily.setFamilyMoney(familyMoneyManagementInfo.getTotalAmount());
                            }
                            return Single.just(familyMoneyManagementInfo);
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String targetUid, String page, String pageSize,String time) {
        // No uid check. targetUid, paging and time go to the server exactly as the caller gives
        // them.
        return api.loadFamilyMemberBillRecordList(targetUid, page, pageSize, time)
                .compose(RxHelper.<TradeMoneyRecord>handleBeanData())
                .compose(new Transformer<TradeMoneyRecord>());
    }

    /**
     * type is sent as the "position" query. Passing GET_ALL_MEMBER (null) leaves the parameter
     * out, because Retrofit skips null query values. 0, 1 and 2 are sent literally.
     */
    @Override
    public Single<RespFamilymember> loadFamilyMemberList(String familyId, String page, String pageSize, String keyword, Integer type) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }
        return api.loadFamilyMemberList(String.valueOf(uid), familyId, page, pageSize, keyword, type)
                .compose(RxHelper.<RespFamilymember>handleBeanData())
                .compose(new Transformer<RespFamilymember>());
    }

    @Override
    public Single<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize,String key) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }
        // Search reuses the member-list endpoint: key becomes the keyword, and position is null,
        // so it is omitted and no position filter is sent.
        return api.loadFamilyMemberList(String.valueOf(uid), familyId, page, pageSize, key,GET_ALL_MEMBER)
                .compose(RxHelper.<RespFamilymember>handleBeanData())
                .compose(new Transformer<RespFamilymember>());
    }



    @Override
    public Single<RespTeamMember> getGroupMemberList(String groupId, String page, String pageSize, String keyword) {
        // The group is chosen only by groupId. The current uid is neither checked nor sent.
        return api.getGroupMemberList(groupId, page, pageSize, keyword)
                .compose(RxHelper.<RespTeamMember>handleBeanData())
                .compose(new Transformer<RespTeamMember>());
    }

    @Override
    public Single<RespFamilymember> getNotInTeamMember(String teamId, String keyword, int page, int pageSize) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }
        // The team id is sent as the "tid" query and the keyword as "key". page and pageSize go as
        // ints.
        return api.getNotInTeamMember(String.valueOf(uid), teamId, keyword, page, pageSize)
                .compose(RxHelper.<RespFamilymember>handleBeanData())
                .compose(new Transformer<RespFamilymember>());
    }

    @Override
    public Single<String> applyJoinFamily(String familyId) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Exception("没有uid"));
        }
        // This endpoint is form-encoded, so familyId and uid travel in the POST body, not the URL.
        // The result type is Void, so only the message matters.
        return api.JoinFamily(familyId, String.valueOf(uid))
                .compose(new Transformer<ServiceResult<Void>>())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Void> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the server's own message is emitted, not a fixed text. It
                            // may be whatever the server put there.
                            return Single.just(result.getMessage());
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> joinFamilyGroup(String groupId) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Exception("没有uid"));
        }
        // Success is checked before the Transformer. A successful join always emits the fixed text
        // "加入群聊成功" and drops the server's data.
        return api.joinFamilyGroup(groupId,String.valueOf(uid))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("加入群聊成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<String> contributeCurrency(double amount) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }
        // amount is a double query value and is not checked for sign or zero here. Any rules on it
        // are up to the server.
        return api.contributeCurrency(String.valueOf(uid), amount)
                .compose(new Transformer<ServiceResult<String>>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            // Posted only after a confirmed success and before the text is
                            // emitted, so balance listeners can reload even if this Single's
                            // subscriber ignores the result.
                            RxBus.post(new FamilyCurrencyUpdateEvent());
                            return Single.just("贡献成功!");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> transferCurrency(String targetUid, double amount) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Exception("没有uid"));
        }
        // Sends the sender's uid, the target uid and the amount. On success it posts the same
        // currency refresh as contributeCurrency, but emits the server's message instead of a
        // fixed text.
        return api.transferCurrency(String.valueOf(uid),targetUid,amount)
                .compose(new Transformer<ServiceResult<String>>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            RxBus.post(new FamilyCurrencyUpdateEvent());
                            return Single.just(result.getMessage());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> kickOutFamily(String targetUid ) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没找到uid"));
        }
        String familyId;
        // The family id comes from the cached family when there is one, otherwise from the cached
        // login user's belongFamilyId. If neither gives an id, the Single fails with no request.
        if(myFamily == null){
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (null == userInfo || StringUtil.isEmpty(userInfo.getBelongFamilyId())) {
                return Single.error(new Throwable("没加入家族中..."));
            }
            familyId = userInfo.getBelongFamilyId();
        }else{
            familyId = myFamily.getFamilyId();
        }
        // The resolved family id, the acting uid and the target are all sent as query parameters.
        return api.kickOutFamily(String.valueOf(uid),familyId,targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("踢出成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<String> exitFamily() {
        String familyId;
        // The family id is resolved the same way as in kickOutFamily, and before the uid check, so
        // a signed-out user with no cached family gets the not-in-family error first.
        if(myFamily == null){
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (null == userInfo || StringUtil.isEmpty(userInfo.getBelongFamilyId())) {
                return Single.error(new Throwable("没加入家族中..."));
            }
            familyId = userInfo.getBelongFamilyId();
        }else{
            familyId = myFamily.getFamilyId();
        }
        long uid = AuthModel.get().getCurrentUid();
        // The uid is checked here only after the family id is known. An id of zero stops the
        // request.
        if (uid == 0) {
            return Single.error(new Throwable("没有uid"));
        }

        return api.exitFamily(familyId,String.valueOf(uid))
                .compose(new Transformer<ServiceResult<String>>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success, the user's info is fetched and updated in the
                            // background, and the exit text is emitted at once without waiting.
                            // The subscription's Disposable is not kept, and a failure is only
                            // logged.
                            UserModel.get().getUserInfo(uid,false).subscribe(new BiConsumer<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if(throwable !=null){
                                        Log.e("FamilyModel","获取用户信息出错了..");
                                        return;
                                    }
                                    // The fetched UserInfo is marked with "0" as its family id.
                                    // The cached family itself is not cleared by this method.
                                    userInfo.setBelongFamilyId("0");
                                }
                            });
                            return Single.just("已退出家族");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> cancelExitFamily() {
        String familyId;
        // The family id is resolved as in exitFamily. It is captured by the callback below and
        // written back into the user info after a successful cancel.
        if(myFamily == null){
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (null == userInfo || StringUtil.isEmpty(userInfo.getBelongFamilyId())) {
                return Single.error(new Throwable("没加入家族中..."));
            }
            familyId = userInfo.getBelongFamilyId();
        }else{
            familyId = myFamily.getFamilyId();
        }
        long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) {
            return Single.error(new Throwable("没有uid"));
        }

        return api.cancelExitFamily(familyId,String.valueOf(uid))
                .compose(new Transformer<ServiceResult<String>>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            // Like exitFamily, the user info update runs on its own and is not
                            // awaited. The undo text is emitted no matter how that fetch ends.
                            UserModel.get().getUserInfo(uid,false).subscribe(new BiConsumer<UserInfo, Throwable>() {
                                @Override
                                public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                    if(throwable !=null){
                                        Log.e("FamilyModel","获取用户信息出错了..");
                                        return;
                                    }
                                    // Restores the family id that was used for the cancel request,
                                    // reversing the "0" that exitFamily writes.
                                    userInfo.setBelongFamilyId(familyId);
                                }
                            });
                            return Single.just("已撤销退出家族");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * 同步自己的家族信息.
     */
    @Override
    public Single<String> syncMyFamilyFromServer() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            // With no signed-in user this completes with a success value rather than an error. The
            // RxBus handler in registerFamilyEvent therefore logs nothing.
            return Single.just("没有UID");
        }
        // Two steps in order: first ask the server which family the uid belongs to, then load that
        // family's full details through loadFamilyHomeInfo, which caches them.
        return api.loadFamilyIdByUid(String.valueOf(uid))
                .compose(new Transformer<ServiceResult<FamilyInfo>>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            FamilyInfo data = result.getData();
                            // When the server reports no family, the cached family is cleared
                            // and an empty FamilyInfo satisfies the chain.
                            if (null == data) {
                                setMyFamily(null);
                                return Single.just(new FamilyInfo());
                            }
                            // Delegating here means the cache write and FamilyUpdateEvent happen
                            // inside loadFamilyHomeInfo. Its uid check runs again at subscription
                            // time.
                            return loadFamilyHomeInfo(data.getFamilyId());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .flatMap(new Function<FamilyInfo, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(FamilyInfo result) throws Exception {
                        // The loaded family is dropped and the same fixed text is emitted for both
                        // outcomes, a family found and cached or no family with the cache cleared.
                        return Single.just("同步成功");
                    }
                });
    }

    /**
     * Not one of the interface overrides. It returns the raw ServiceResult without a success
     * check, so the caller must read isSuccess. uid is whatever the caller passes, not the
     * signed-in user.
     */
    public Single<ServiceResult<String>> inviteIntoFamilyAccept(String uid, String inviteId, int type) {
        return api.inviteIntoFamilyAccept(uid, inviteId, type)
                .compose(new Transformer<ServiceResult<String>>());
    }

    @Override
    public Single<String> modifyFamilyInfo(String familyId,String familyName, String icon) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("获取不到 uid"));
        }
        // familyId goes out as the "groupId" query and familyName as "nick". The FamilyInfo in the
        // response is ignored and the cache is not refreshed.
        return api.modifyFamilyInfo(String.valueOf(uid),familyId,familyName, icon)
                .compose(new Transformer<ServiceResult<FamilyInfo>>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<FamilyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("修改成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<List<FamilyApplyExitInfo>> getApplyQuitListFromFamily(int page) {
        String familyId;
        // The family id is resolved from the cache or the cached user info, as in kickOutFamily,
        // before the uid is checked.
        if(myFamily == null){
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (null == userInfo || StringUtil.isEmpty(userInfo.getBelongFamilyId())) {
                return Single.error(new Throwable("没加入家族中..."));
            }
            familyId = userInfo.getBelongFamilyId();
        }else{
            familyId = myFamily.getFamilyId();
        }
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("获取不到 uid"));
        }
        // Paging uses a fixed pageSize of 15. The page number is sent as text.
        return api.getApplyQuitListFromFamily(familyId,String.valueOf(uid),String.valueOf(page),String.valueOf(15))
                .compose(new Transformer<ServiceResult<List<FamilyApplyExitInfo>>>())
                .flatMap(new Function<ServiceResult<List<FamilyApplyExitInfo>>, SingleSource<? extends List<FamilyApplyExitInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyApplyExitInfo>> apply(ServiceResult<List<FamilyApplyExitInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> agreeAndRemoveFromFamily(String applyId) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没找到uid"));
        }
        // This local shadows the field. Unlike kickOutFamily, there is no fallback to the cached
        // user info, so the call needs the family to be cached with a non-empty id.
        FamilyInfo myFamily = getMyFamily();
        if(myFamily == null || StringUtil.isEmpty(myFamily.getFamilyId())){
            return Single.error(new Throwable("数据异常"));
        }
        // The acting uid, the cached family id and the apply id are sent. A success always emits
        // "移出成功".
        return api.agreeAndRemoveFromFamily(String.valueOf(uid),myFamily.getFamilyId(),applyId)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("移出成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<List<FamilyApplyExitInfo>> getApplyQuitListFromGroup(String groupId,int page) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("获取不到 uid"));
        }
        // Same paging as the family variant, 15 per page, but scoped by the caller's groupId with
        // no family lookup.
        return api.getApplyQuitListFromGroup(groupId,String.valueOf(uid),String.valueOf(page),String.valueOf(15))
                .compose(new Transformer<ServiceResult<List<FamilyApplyExitInfo>>>())
                .flatMap(new Function<ServiceResult<List<FamilyApplyExitInfo>>, SingleSource<? extends List<FamilyApplyExitInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyApplyExitInfo>> apply(ServiceResult<List<FamilyApplyExitInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> agreeAndRemoveFromGroup(String applyId, String groupId) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没找到uid"));
        }
        // The group and apply ids come from the caller. Only the uid is checked locally before the
        // request.
        return api.agreeAndRemoveFromGroup(String.valueOf(uid),groupId,applyId)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("移出成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<String> kickOutGroup(String targetUid, String groupId) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没找到uid"));
        }
        // Mirrors kickOutFamily for a group chat. The group id is passed in, so no family
        // resolution is needed.
        return api.kickOutGroup(String.valueOf(uid),groupId,targetUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("踢出成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<String> addGroups(List<FamilyMemberInfo> infos) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没找到uid"));
        }
        // A null list is rejected. An empty list passes and sends an empty leaders value.
        if(infos == null){
            return Single.error(new Throwable("数据异常"));
        }
        FamilyInfo myFamily = getMyFamily();
        if(myFamily == null || StringUtil.isEmpty(myFamily.getFamilyId())){
            return Single.error(new Throwable("数据异常"));
        }
        // Joins the member uids with commas and then drops the trailing comma. Example: uids 101
        // and 202 build "101,202," which becomes "101,202". For an empty list the builder stays
        // empty and deletion is skipped.
        StringBuilder sb = new StringBuilder();
        for (FamilyMemberInfo info : infos) {
            sb.append(String.valueOf(info.getUid()));
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }
        // Sent form-encoded, with the joined uids in the "leaders" field and the cached family's
        // id as familyId.
        return api.addGroups(myFamily.getFamilyId(),String.valueOf(uid),sb.toString())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<Void> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("添加成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<String> removeGroup(String ids) {
        Long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("没找到uid"));
        }
        FamilyInfo myFamily = getMyFamily();
        if(myFamily == null || StringUtil.isEmpty(myFamily.getFamilyId())){
            return Single.error(new Throwable("数据异常"));
        }
        // ids is passed through unchanged as the "leaders" query. Its comma format is up to the
        // caller, and the argument order matches the Api method: uid, leaders, familyId.
        return api.removeGroup(String.valueOf(uid),ids,myFamily.getFamilyId())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("移出成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new Transformer<String>());
    }

    @Override
    public Single<String> inviteIntoFamily(String targetId) {
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Exception("没有uid"));
        }
        // Turning the result into a String is left to RxHelper.handleStringData. There is no
        // inline isSuccess check here.
        return api.inviteIntoFamily(String.valueOf(uid), targetId)
                .compose(new Transformer<ServiceResult<String>>())
                .compose(RxHelper.handleStringData());
    }

    @Override
    @Nullable
    public FamilyInfo getMyFamily() {
        // Null until a sync or loadFamilyHomeInfo succeeds, and null again after logout or when
        // the server reports no family.
        return myFamily;
    }

    /**
     * 客服信息
     */
    @Override
    @Nullable
    public FamilyCustomServiceInfo getCustomServiceInfo() {
        // Returns only what loadFamilyCustomServiceInfo stored. It stays null until that call
        // succeeds once and never makes a request itself.
        return customServiceInfo;
    }

    @Override
    public Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo() {
        // Memoised: after the first success, later calls emit the stored value with no uid check
        // or request. Nothing in this class clears it, not even logout.
        if (customServiceInfo != null) {
            return Single.just(customServiceInfo);
        }
        long uid = AuthModel.get().getCurrentUid();
        if (uid <= 0) {
            return Single.error(new Throwable("找不到uid"));
        }
        // handleSchedulers is applied before the success check, and there is no Transformer in
        // this chain, unlike most calls here.
        return api.loadFamilyCustomServiceInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<FamilyCustomServiceInfo>, SingleSource<FamilyCustomServiceInfo>>() {
                    @Override
                    public SingleSource<FamilyCustomServiceInfo> apply(ServiceResult<FamilyCustomServiceInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            // Stored before it is emitted, so getCustomServiceInfo returns it as
                            // soon as the subscriber runs.
                            customServiceInfo = result.getData();
                            return Single.just(customServiceInfo);
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * Values for the position filter of loadFamilyMemberList. GET_ALL_MEMBER is null, so the query
     * parameter is left out, while the other three are sent as 0, 1 and 2.
     */
    public static final Integer GET_ALL_MEMBER = null;
    public static final Integer GET_ALL_NORMAL_MEMBER = 0;
    public static final Integer GET_ALL_TEAM_LEADER = 1;
    public static final Integer GET_MANAGER = 2;

    private interface Api {
        /**
         * 通过用户uid 加载家族id
         *
         * @param uid 用户 id
         */
        @GET("/family/userFamily")
        Single<ServiceResult<FamilyInfo>> loadFamilyIdByUid(@Query("uid") String uid);



        /**
         * 获取申请离开家族列表
         */
        @POST("/family/member/apply/quit/list")
        Single<ServiceResult<List<FamilyApplyExitInfo>>> getApplyQuitListFromFamily(@Query("familyId")String familyId,@Query("uid")String uid,@Query("page")String page,@Query("pageSize")String pageSize);

        /**
         * 申请离开家族
         */
        @POST("/family/member/apply/quit")
        Single<ServiceResult<String>> exitFamily(@Query("familyId")String familyId,@Query("uid")String uid);

        /**
         * 撤销申请离开家族
         */
        @POST("/family/member/undo/quit")
        Single<ServiceResult<String>> cancelExitFamily(@Query("familyId")String familyId,@Query("uid")String uid);


        /**
         * 加载家族首页信息
         *
         * @param familyId 家族id
         */
        @POST("/family/detail")
        Single<ServiceResult<FamilyInfo>> loadFamilyHomeInfo(@Query("familyId") String familyId, @Query("uid") String uid);

        /**
         * 加载家族列表
         */
        @GET("/family/list")
        Single<ServiceResult<RespFamily>> loadFamilyInfoList(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        /**
         * 搜索家族列表
         */
        @GET("/family/family/search")
        Single<ServiceResult<RespFamily>> searchFamilyInfos(@Query("uid") String uid, @Query("key") String key, @Query("page") String page, @Query("pageSize") String pageSize);

        /**
         * 加载家族游戏列表
         */
        @GET("/family/game/list")
        Single<ServiceResult<RespFamilyGameList>> loadFamilyGameList(@Query("uid") String uid, @Query("familyId") String familyId, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * 加载家族广场
         */
        @GET("/family/square")
        Single<ServiceResult<FamilyPlazaInfo>> loadFamilyPlaza(@Query("uid") String uid);

        /**
         * 加载家族排名
         */
        @GET("/family/charm/rank")
        Single<ServiceResult<RespFamilyRankList>> loadFamilyRankingList(@Query("type") int type, @Query("page") String page, @Query("pageSize") String pageSize);

        /**
         * 用户交易记录面板
         *
         * @param targetUid 用户id
         */
        @GET("/family/money/summary")
        Single<ServiceResult<FamilyMoneyManagementInfo>> loadFamilyBillSummary(@Query("targetUid") String targetUid);

        /**
         * 获取成员交易记录
         *
         * @param targetUid 用户id
         */
        @GET("/family/member/money/record")
        Single<ServiceResult<TradeMoneyRecord>> loadFamilyMemberBillRecordList(@Query("targetUid") String targetUid, @Query("page") String page, @Query("pageSize") String pageSize, @Query("time") String time);

        /**
         * 获取家族成员列表
         *
         */
        @POST("/family/member/list")
        Single<ServiceResult<RespFamilymember>> loadFamilyMemberList(@Query("uid") String uid, @Query("familyId") String familyId, @Query("page") String page,
                                                                @Query("pageSize") String pageSize, @Query("keyword") String key, @Query("position") Integer position);

        /**
         * 加入小队群聊
         *
         */

        @POST("/family/group/member/join")
        Single<ServiceResult<String>> joinFamilyGroup(@Query("groupId") String groupId,@Query("uid") String uid);

        /**
         * 申请加入家族
         */
        @FormUrlEncoded
        @POST("/family/member/join")
        Single<ServiceResult<Void>> JoinFamily(@Field("familyId") String familyId, @Field("uid") String uid);

        /**
         * 添加群聊关联自己的家族
         */
        @FormUrlEncoded
        @POST("/family/group/add")
        Single<ServiceResult<Void>> addGroups(@Field("familyId")String familyId, @Field("uid")String uid,
                @Field("leaders")String leaders);

        /**
         * 获取成员列表
         *
         */
        @POST("/family/group/member/list")
        Single<ServiceResult<RespTeamMember>> getGroupMemberList(@Query("groupId") String groupId, @Query("page") String page, @Query("pageSize") String pageSize,@Query("keyword") String keyword);

        /**
         * 获取家族中不在此群聊的成员
         */
        @GET("/family/disJoin")
        Single<ServiceResult<RespFamilymember>> getNotInTeamMember(@Query("uid") String uid, @Query("tid") String tid, @Query("key") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * 贡献流动价值
         *
         * @param uid    用户id
         * @param amount 赠送数量
         */
        @POST("/family/money/donate")
        Single<ServiceResult<String>> contributeCurrency(@Query("uid") String uid, @Query("amount") double amount);

        /**
         * 转让流动价值
         *
         * @param uid       用户id
         * @param targetUid 目标id
         * @param amount    赠送数量
         */
        @POST("/family/money/trade")
        Single<ServiceResult<String>> transferCurrency(@Query("uid") String uid, @Query("targetUid") String targetUid, @Query("amount") double amount);

        /**
         * 踢出家族
         */
        @POST("/family/member/remove")
        Single<ServiceResult<String>> kickOutFamily(@Query("uid") String uid, @Query("familyId") String familyId, @Query("targetUid") String targetUid);

        /**
         * 邀请加入家族
         */
        @POST("/family/invite")
        Single<ServiceResult<String>> inviteIntoFamily(@Query("uid") String uid, @Query("targetId") String targetId);

        /**
         * 接受邀请
         *
         * @param inviteId 邀请关系id
         */
        @POST("/family/invitation/accept")
        Single<ServiceResult<String>> inviteIntoFamilyAccept(@Query("uid") String uid, @Query("inviteId") String inviteId, @Query("type") int type);


        /**
         * 家族客服信息
         *
         * @param uid 用户 id
         */
        @GET("/family/customservice")
        Single<ServiceResult<FamilyCustomServiceInfo>> loadFamilyCustomServiceInfo(@Query("uid") String uid);

        /**
         * 通过familyId 加载家族信息
         *
         * @param familyId 家族id
         */
        @GET("/family/familyInfo")
        Single<ServiceResult<FamilyInfo>> loadFamilySimpleInfo(@Query("familyId") String familyId);


        /**
         * 修改群信息
         */
        @POST("/family/group/update")
        Single<ServiceResult<FamilyInfo>> modifyFamilyInfo(@Query("uid") String uid,@Query("groupId") String familyId, @Query("nick") String nick, @Query("icon") String icon);


        /**
         * 获取退出群聊申请列表
         */
        @POST("/family/group/member/apply/quit/list")
        Single<ServiceResult<List<FamilyApplyExitInfo>>> getApplyQuitListFromGroup(@Query("groupId")String groupId, @Query("uid")String uid, @Query("page")String page, @Query("pageSize")String pageSize);


        /**
         * 群长同意移除成员的申请
         */
        @POST("/family/group/member/agree/quit")
        Single<ServiceResult<String>> agreeAndRemoveFromGroup(@Query("uid")String uid, @Query("groupId")String groupId, @Query("applyId")String applyId);

        /**
         * 家族长同意移除成员的申请
         */
        @POST("/family/member/agree/quit")
        Single<ServiceResult<String>> agreeAndRemoveFromFamily(@Query("uid")String uid, @Query("familyId")String familyId, @Query("applyId")String applyId);


        /**
         * 踢出群聊
         */
        @POST("/family/group/member/remove")
        Single<ServiceResult<String>> kickOutGroup(@Query("uid")String uid,@Query("groupId")String groupId, @Query("targetUid")String targetUid);


        /**
         * 删除关联的群聊
         */
        @POST("/family/group/remove")
        Single<ServiceResult<String>> removeGroup(@Query("uid")String uid,@Query("leaders")String leaders,@Query("familyId")String familyId);

    }
}
