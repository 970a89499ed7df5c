package com.priderex.duanhun.team.view;

import com.priderex.xchat_android_library.base.MvpView;

/**
 * The team member list (TeamMemberListActivity) as its presenter sees it.
 */
public interface MemberListView extends MvpView {

    /**
     * The members changed: the list loads again.
     */
    void onRetryLoad();
}
