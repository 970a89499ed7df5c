/*
 * Adds to the member-level callbacks a loaded list of UserInfo and a notice that the list was
 * cleared.
 */
package com.priderex.duanhun.room.callback;

import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public interface UserListView extends UserMemberView {
    void onUserListLoaded(List<UserInfo> info);

    void onUserListCleared();
}
