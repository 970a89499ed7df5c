// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): UserService of one client: user cards the server holds.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

final class UserServiceImpl implements UserService {
    private final NimServer server;
    private final NimSession session;

    UserServiceImpl(NimServer server, NimSession session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        // Unlike the SDK, which reads only its local cache, this returns the server's card even if
        // never fetched.
        return server.userInfo(account);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        return server.userInfos(accounts);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return NimFuture.success(server.userInfos(accounts));
    }
}
