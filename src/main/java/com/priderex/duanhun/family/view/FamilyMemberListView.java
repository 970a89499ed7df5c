package com.priderex.duanhun.family.view;

import com.priderex.xchat_android_library.base.MvpView;

/**
 * The family member list (FamilyMemberListActivity) as its presenter sees it.
 */
public interface FamilyMemberListView extends MvpView {

    /**
     * The family's members changed: the list loads again.
     */
    void refreshMemberList();
}
