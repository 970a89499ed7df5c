/*
 * Singleton wrapper over the NIM SDK friend and user services that adds and removes blacklist
 * entries and loads profiles for blacklisted accounts. Each blocking request goes through
 * NIMClient.syncRequest inside a Single, and its result reaches subscribers on the Android main
 * thread. A request fails with the SDK exception when one is set, and with an Exception holding
 * the code when the code is not 200. It succeeds only on code 200.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 黑名单service
 */
public class BlackListRepository {
    private static BlackListRepository instance;

    private BlackListRepository() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static BlackListRepository getInstance() {
        if (instance == null) {
            synchronized (BlackListRepository.class) {
                if (instance == null) {
                    instance = new BlackListRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 添加黑名单
     */
    public Single<Boolean> addToBlackList2(String account) {
        // Nothing is sent until subscription, and the blocking request then runs on an io thread.
        return Single.<Boolean>create(oo -> {
            RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).addToBlackList(account));
            Throwable e = result.exception;
            if (e != null) {
                oo.onError(e);
            } else if (result.code != 200) {
                // A result with no exception but a non-200 code still fails; for example, code 408
                // produces the message 错误码: 408.
                oo.onError(new Exception("错误码: " + result.code));
            } else {
                oo.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Synchronous read of the blacklisted ids, done on the thread that calls
     * getBlackListUserInfos.
     */
    List<String> getBlackList2() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    /**
     * 获取黑名单用户信息
     */
    public Single<List<NimUserInfo>> getBlackListUserInfos() {
        // 获取黑名单列表
        List<String> blackList = getBlackList2();
        if (ListUtils.isEmpty(blackList)) {
            return Single.<List<NimUserInfo>>just(new ArrayList<>(1))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        List<NimUserInfo> infos = NIMClient.getService(UserService.class).getUserInfoList(blackList);
        // Equal sizes count as every profile being present. With 3 ids and 3 profiles the list is
        // returned directly, while 3 ids and 2 profiles fall through and fetch all 3 again below.
        if (infos.size() == blackList.size()) {
            return Single.just(infos)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // 批量同步用户信息
        return Single.<List<NimUserInfo>>create(oo -> {
            RequestResult<List<NimUserInfo>> result = NIMClient.syncRequest(NIMClient.getService(UserService.class).fetchUserInfo(blackList));
            Throwable e = result.exception;
            if (e != null) {
                oo.onError(e);
            } else if (result.code != 200) {
                oo.onError(new Exception("错误码: " + result.code));
            } else {
                oo.onSuccess(result.data);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 从黑名单移除
     */
    public Single<Boolean> removeFromBlackList2(String account) {
        // Same threading and 200-only success rule as addToBlackList2.
        return Single.<Boolean>create(oo -> {
            RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).removeFromBlackList(account));
            Throwable e = result.exception;
            if (e != null) {
                oo.onError(e);
            } else if (result.code != 200) {
                oo.onError(new Exception("错误码: " + result.code));
            } else {
                oo.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
