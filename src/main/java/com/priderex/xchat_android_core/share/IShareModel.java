/*
 * Contract for sharing H5 pages, rooms, voice works, families and family teams to a ShareSDK
 * Platform, with each share call returning a Single<String>. A separate call reports voice-share
 * data.
 */
package com.priderex.xchat_android_core.share;

import cn.sharesdk.framework.Platform;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import io.reactivex.Single;

/**
 * 分享的接口
 */
public interface IShareModel extends IModel {

    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform);

    /**
     * Overload of shareH5 that adds an httpsUrl flag; shareRoom has the same pair.
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean httpsUrl);

    Single<String> shareRoom(Platform platform, long roomUid, String title);

    Single<String> shareRoom(Platform platform, long roomUid, String title, boolean httpsUrl);

    Single<String> shareVoice(Platform platform, String worksId, String voiceCover, String voiceTitle);

    Single<String> shareFamily(Platform platform, String familyId, String familyImg, String familyName);

    Single<String> shareFamilyTeam(Platform platform, String familyId, String familyImg, String familyName);

    /**
     * Returns nothing, so callers get no result from the report.
     */
    void reportShareVoiceData(boolean site, String worksId, Platform platform);
}
