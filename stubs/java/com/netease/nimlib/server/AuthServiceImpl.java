// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): logging a client in (any non-empty account and token) and out.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class AuthServiceImpl implements AuthService {
    private final NimServer server;
    private final NimSession session;

    AuthServiceImpl(NimServer server, NimSession session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return server.login(session, info);
    }

    @Override
    public void logout() {
        server.logout(session);
    }

    /** The client type of the device that kicked this one out; no other device kicks here. */
    @Override
    public int getKickedClientType() {
        return 0;
    }
}
