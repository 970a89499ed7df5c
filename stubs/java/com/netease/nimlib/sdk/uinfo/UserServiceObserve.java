// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): observer of user card changes (the server
// changed a user's name, avatar or gender).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserServiceObserve {
    void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register);
}
