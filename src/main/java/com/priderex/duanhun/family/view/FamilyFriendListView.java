package com.priderex.duanhun.family.view;

import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * A paged list of the user's friends (FamilyFriendListPresenter): the first page or a further
 * one, or why it failed.
 */
public interface FamilyFriendListView extends MvpView {

    void onRefreshSuccess(List<UserInfo> friends);

    void onRefreshFailed(String message);

    void onLoadMoreSuccess(List<UserInfo> friends);

    void onLoadMoreFailed(String message);
}
