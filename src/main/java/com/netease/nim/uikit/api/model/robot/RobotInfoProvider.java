package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Robot accounts' info (a robot's name and avatar).
 */
public interface RobotInfoProvider {
    /**
     * The robot's info, or null when the account is unknown.
     */
    UserInfo getRobotByAccount(String account);
}
