/*
 * Adds no state or behaviour beyond BaseMvpPresenter.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;

public class FamilyManagePresenter extends BaseMvpPresenter {

}
