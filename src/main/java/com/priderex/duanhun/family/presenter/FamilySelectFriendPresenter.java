package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;

/**
 * <p> 选择好友页面 </p>
 */
public class FamilySelectFriendPresenter extends BaseMvpPresenter {
}
