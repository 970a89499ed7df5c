package com.netease.nim.uikit.api.model.user;

import java.util.List;

/**
 * Accounts whose user info (name, avatar) changed.
 */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
