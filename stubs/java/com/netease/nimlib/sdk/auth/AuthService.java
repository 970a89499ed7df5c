// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): logging a client in and out.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    int getKickedClientType();
}
