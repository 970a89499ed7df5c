/*
 * Callbacks an MvpView receives about online room members: an account joining with its uid, a
 * typed result list, and the list being cleared.
 */
package com.priderex.duanhun.room.callback;

import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

public interface OnlineMemberView extends MvpView {
    void onMemberAdded(String account, int uid);

    void onMemberResult(List<OnlineChatMember> list, int type);

    void onMembersCleared();
}
