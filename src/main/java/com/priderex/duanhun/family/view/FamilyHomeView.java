package com.priderex.duanhun.family.view;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * The family home screen (FamilyHomeActivity) as its presenter sees it.
 */
public interface FamilyHomeView extends MvpView {

    /**
     * The family shown was loaded or changed.
     */
    void onFamilyInfoLoaded(FamilyInfo info);

    /**
     * Loads the family with this id again (after a join, a currency or member change).
     */
    void reloadFamily(String familyId);

    /**
     * The user is no longer in the family shown.
     */
    void close();

    void showLoading2();

    void hideLoading();
}
