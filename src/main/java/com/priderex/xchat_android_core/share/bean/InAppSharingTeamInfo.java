package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.team.bean.TeamInfo;

/**
 * 分享家族群 (22/223): info 是被分享的群。
 */
public class InAppSharingTeamInfo extends InAppSharingInfo<TeamInfo> {
}
