/*
 * Sends a family name and description change through FamilyModel, bound to the DESTROY event. It
 * fails at once with an error Single when the user has no family.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

public class FamilyInfoPresenter extends BaseMvpPresenter {

    public Single<String> modifyInfo(String familyId, String name, String desc) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) {
            return Single.error(new Exception("没有加入家族.."));
        }

        // The target family is chosen by the familyId argument; the stored family only decides
        // whether the call is allowed.
        return FamilyModel.Instance().modifyFamilyInfo(familyId, desc, name)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                ;
    }
}
