package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM user info (name, avatar) by account: kept from the SDK's local store, from server fetches
 * and from the SDK's update notices; each change is told to the UserInfoObservable.
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    private final Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    private final Observer<List<NimUserInfo>> userInfoUpdateObserver = users -> {
        if (users == null || users.isEmpty()) {
            return;
        }
        addOrUpdateUsers(users, true);
    };

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    private NimUserInfoCache() {
    }

    /**
     * Loads the logged-in user and the friends from the SDK's local store.
     */
    public void buildCache() {
        List<String> accounts = new ArrayList<>();
        List<String> friends = NIMClient.getService(FriendService.class).getFriendAccounts();
        if (friends != null) {
            accounts.addAll(friends);
        }
        String me = NimUIKitImpl.getAccount();
        if (me != null && !accounts.contains(me)) {
            accounts.add(me);
        }
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        if (users != null) {
            addOrUpdateUsers(users, false);
        }
    }

    /**
     * Follows the SDK's user info updates (register true) or stops following them.
     */
    public void observeSDK(boolean register) {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, register);
    }

    /**
     * The account's info from the cache, else from the SDK's local store; null when neither has
     * it (see getUserInfoFromRemote).
     */
    public NimUserInfo getUserInfo(String account) {
        if (account == null) {
            return null;
        }
        NimUserInfo user = account2UserMap.get(account);
        if (user == null) {
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                account2UserMap.put(account, user);
            }
        }
        return user;
    }

    /**
     * Fetches the account's info from the server, caches it and hands it to the callback (null
     * when the server does not know the account).
     */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                        NimUserInfo user = null;
                        if (code == ResponseCode.RES_SUCCESS && users != null && !users.isEmpty()) {
                            user = users.get(0);
                            addOrUpdateUsers(users, true);
                        }
                        if (callback == null) {
                            return;
                        }
                        if (exception != null) {
                            callback.onException(exception);
                        } else if (code != ResponseCode.RES_SUCCESS) {
                            callback.onFailed(code);
                        } else {
                            callback.onSuccess(user);
                        }
                    }
                });
    }

    /**
     * The account's nickname, or the account itself when it has none.
     */
    public String getUserDisplayName(String account) {
        NimUserInfo user = getUserInfo(account);
        if (user != null && user.getName() != null && !user.getName().isEmpty()) {
            return user.getName();
        }
        return account;
    }

    private void addOrUpdateUsers(List<NimUserInfo> users, boolean notify) {
        List<String> accounts = new ArrayList<>();
        for (NimUserInfo u : users) {
            if (u != null && u.getAccount() != null) {
                account2UserMap.put(u.getAccount(), u);
                accounts.add(u.getAccount());
            }
        }
        if (notify && !accounts.isEmpty()) {
            NimUIKitImpl.getUserInfoObservable().notifyUserInfoChanged(accounts);
        }
    }
}
