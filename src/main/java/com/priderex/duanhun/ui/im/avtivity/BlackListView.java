/*
 * MVP view callbacks for the blacklist screen: the loaded user profiles, or a load error.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.MvpView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface BlackListView extends MvpView {
    void onBlackListLoaded(List<NimUserInfo> infos);

    void onError(Throwable err);
}
