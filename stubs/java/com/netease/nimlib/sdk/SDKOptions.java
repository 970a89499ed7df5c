// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): options handed to NIMClient.init/config.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public static final SDKOptions DEFAULT = new SDKOptions();

    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UserInfoProvider userInfoProvider;
    public String sdkStorageRootPath;
}
