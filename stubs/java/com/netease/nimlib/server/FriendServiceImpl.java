// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): FriendService of one client.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.List;

final class FriendServiceImpl implements FriendService {
    private final NimServer server;
    private final NimSession session;

    FriendServiceImpl(NimServer server, NimSession session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public List<String> getFriendAccounts() {
        return server.friends(session);
    }

    @Override
    public boolean isMyFriend(String account) {
        return server.isFriend(session, account);
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return server.setBlack(session, account, true);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return server.setBlack(session, account, false);
    }

    @Override
    public List<String> getBlackList() {
        return server.blacklist(session);
    }

    @Override
    public boolean isInBlackList(String account) {
        return server.isBlack(session, account);
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        return server.needNotify(session, account);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        return server.setNotify(session, account, notify);
    }
}
