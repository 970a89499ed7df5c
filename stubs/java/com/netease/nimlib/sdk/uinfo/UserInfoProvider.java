// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): where the app supplies user cards for notifications (set in SDKOptions).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
