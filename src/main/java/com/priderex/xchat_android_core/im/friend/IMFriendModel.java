/*
 * Singleton data layer for friends that combines the NIM SDK's local friend list with two server
 * endpoints. On construction it listens for friend changes, clears recent contacts of removed
 * friends and publishes an update event with the current friend accounts. Friend profiles are
 * fetched by slicing the local account list into a page, joining the uids with commas and asking
 * the server for those users. The Singles it returns subscribe on the io scheduler and deliver on
 * the Android main thread. Closed chat-limit popups are tracked only in an in-memory list.
 */
package com.priderex.xchat_android_core.im.friend;

import android.annotation.SuppressLint;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.UserListResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RelationShipEvent;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.netease.nim.uikit.business.session.limit.PrivateChatLimit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 文件描述：好友模块数据层的实现类
 *
 */

public class IMFriendModel extends BaseMvpModel {
    private static final String TAG = "IMFriendModel";
    /**
     * Volatile so that the double-checked get() publishes a fully constructed instance to other
     * threads.
     */
    private static volatile IMFriendModel model;
    private Api api;
    /**
     * Accounts whose chat-limit popup was closed; it lives only as long as the singleton, and add
     * does not check for duplicates.
     */
    private List<String> tipsList; // 1v1对话界面限制弹窗

    private IMFriendModel() {
        api = HttpManager.create(Api.class);
        tipsList = new ArrayList<>();
        // Registered with true, and this instance is only built once through get(), so the
        // observer stays registered for the life of the process.
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify friendChangedNotify) {
                List<String> deleted = friendChangedNotify.getDeletedFriends();
                if (null != deleted && deleted.size() > 0) {
                    // Each deleted friend's recent contact is removed before the event is posted,
                    // so listeners see the contact list already without them.
                    for (int i = 0; i < deleted.size(); i++) {
                        IMMessageManager.get().deleteRecentContact(deleted.get(i));
                    }
                }
                // Every change notification, even one with no deletions, posts EVENT_FRIEND_UPDATE
                // with the full current friend account list rather than only the changed accounts.
                IMNetEaseManager.get().getRelationShipEventObservable()
                        .onNext(new RelationShipEvent()
                                .setEvent(RelationShipEvent.EVENT_FRIEND_UPDATE)
                                .setAccounts(getMyFriendsAccounts()));
            }
        }, true);
    }

    public static IMFriendModel get() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the second check stops two threads that both saw null from building two
        // models.
        if (model == null) {
            synchronized (IMFriendModel.class) {
                if (model == null) {
                    model = new IMFriendModel();
                }
            }
        }
        return model;
    }

    /**
     * 查询私聊的限制
     */
    @SuppressLint("CheckResult")
    public Single<PrivateChatLimit> reqPrivateChatLimit(String targetUid) {
        Log.i(TAG, "reqPrivateChatLimit target : %s", targetUid);

        // The request pairs the logged-in user's uid with the target's uid.
        long uid = AuthModel.get().getCurrentUid();
        return api.getPrivateChatLimit(uid, targetUid)
                .doOnSuccess(serviceResult -> Log.i(TAG, "reqPrivateChatLimit " +
                        "rsp : %s", serviceResult))
                .map(result -> {
                    PrivateChatLimit res = result.getData();
                    // The server message is copied into the limit object as its errMsg, so callers
                    // get the data and the message from one value.
                    res.setErrMsg(result.getMessage());
                    return res;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 单聊对话中禁止弹窗
     */
    public boolean addCloseTipsAccount(String account) {
        // Returns ArrayList.add's result, which is true even when the account is already in the
        // list.
        return tipsList.add(account);
    }

    public boolean hasCloseTips(String account) {
        return tipsList.contains(account);
    }

    public List<String> getTipsList() {
        // Returns the live list, so a caller's changes to it also change what hasCloseTips
        // reports.
        return tipsList;
    }

    /**
     * 是否是我的好友
     */
    public boolean isMyFriend(String account) {
        FriendService friendService = NIMClient.getService(FriendService.class);
        return friendService.isMyFriend(account);
    }

    /**
     * 获取所有好友的account
     */
    public List<String> getMyFriendsAccounts() {
        FriendService friendService = NIMClient.getService(FriendService.class);
        return friendService.getFriendAccounts();
    }

    /**
     * 获取所有我的好友
     */
    public Single<List<UserInfo>> getAllMyFriendsUserInfos() {
        // With no friends, the Single fails with an error instead of emitting an empty list.
        if (getMyFriendsAccounts().size() < 1) {
            return Single.error(new Throwable("没有好友."));
        }
        // Fetches everyone as one page sized to the whole list; for example, 7 friends gives page
        // 1 of size 7, which covers indices 0 to 7.
        return getMyFriendsUserInfos(1, getMyFriendsAccounts().size());
    }

    /**
     * 分页获取好友信息
     *
     * @param page     页码(从1开始)
     * @param pageSize 每页大小(必须大于0)
     */
    public Single<List<UserInfo>> getMyFriendsUserInfos(int page, int pageSize) {
        // These checks throw right away at call time, not through the returned Single.
        if (page < 1) {
            throw new IllegalArgumentException("页码从1开始");
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("每页大小必须大于1 pageSize >= 1");
        }

        //查询详情内容
        //1.获取本地保存的好友的所有uid
        return Single.<List<UserInfo>>create(emitter -> {
            // The account list is read again when the Single is subscribed, on the io thread, so
            // it reflects the friends at that moment.
            List<String> allUids = getMyFriendsAccounts();
            if (allUids.size() < 1) {
                emitter.onSuccess(new ArrayList<>());
                return;
            }

            //2.根据页码以及页大小截取好友uid
            int startIndex = (page - 1) * pageSize;
            int endIndex = page * pageSize;
            if (startIndex > allUids.size() - 1) {
                //如果索引大于整个list的大小，表面数据加载完成
                emitter.onSuccess(new ArrayList<>());
                return;
            }
            //如果结束索引超过整个list的大小，那就取list的大小为结束索引
            if (endIndex > allUids.size()) {
                endIndex = allUids.size();
            }
            // subList is a view backed by allUids, taken from start inclusive to end exclusive.
            List<String> uids = allUids.subList(startIndex, endIndex);

            //3.根据uid查询用户信息
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < uids.size(); i++) {
                builder.append(uids.get(i));
                // Uids are joined as "a,b,c", with no trailing comma, for the single uids query
                // parameter.
                if (i < uids.size() - 1) {
                    builder.append(",");
                }
            }
            // The inner request's outcome is relayed to the outer emitter. A transport error
            // passes through, and a result that is not successful becomes an error carrying the
            // server message.
            api.getUserInfoListByUids(builder.toString())
                    .subscribe((userListResult, throwable) -> {
                        //数据层转化，返回UserInfo
                        if (null != throwable) {
                            emitter.onError(throwable);
                            return;
                        }

                        if (userListResult.isSuccess()) {
                            emitter.onSuccess(userListResult.getData());
                        } else {
                            emitter.onError(new Throwable(userListResult.getMessage()));
                        }
                    });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit interface built by HttpManager.create in the constructor.
     */
    private interface Api {
        /**
         * 请求双方的聊天限制情况
         *
         * @param uid       用户自己的uid
         * @param targetUid 对方的uid
         */
        @GET("/api/web/canChat")
        Single<ServiceResult<PrivateChatLimit>> getPrivateChatLimit(@Query("uid") long uid,
                                                                             @Query("targetUid") String targetUid);

        /**
         * 根据uid列表获取用户信息（用来获取本地的好友的详情信息用）
         */
        @GET("/api/web/user/list")
        Single<UserListResult> getUserInfoListByUids(@Query("uids") String uids);
    }

}
