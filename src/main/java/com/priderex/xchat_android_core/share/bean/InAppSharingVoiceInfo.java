package com.priderex.xchat_android_core.share.bean;

import com.priderex.xchat_android_core.friendscircle.WorksInfo;

/**
 * 分享声音作品 (22/224): info 是被分享的作品。
 */
public class InAppSharingVoiceInfo extends InAppSharingInfo<WorksInfo> {
}
