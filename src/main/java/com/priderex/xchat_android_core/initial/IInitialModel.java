/*
 * Contract for loading the startup configuration: a guarded network init, a plain fetch, an
 * in-memory copy and a time-limited disk copy, plus a few values taken from that configuration.
 */
package com.priderex.xchat_android_core.initial;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.Single;

public interface IInitialModel extends IModel {
    Single<ServiceResult<InitInfo>> init(boolean isFromNetwork);

    InitInfo getInitInfo();

    Single<InitInfo> loadInitInfo();

    InitInfo getCacheInitInfo();

    SplashComponent getLocalSplashVo();

    String getMiniAppId();

    String getPublicChatHallUid();

    int getTeenagerMode();
}
