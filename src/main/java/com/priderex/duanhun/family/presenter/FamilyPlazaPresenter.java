/*
 * Supplies the family plaza screen with plaza content, a ranking list and customer-service info.
 * The three load methods each return a FamilyModel request bound to DESTROY. loadCustomServiceUid
 * makes no request. It reads only the service info FamilyModel already holds and turns it into a
 * single uid or an error.
 */
package com.priderex.duanhun.family.presenter;

import android.text.TextUtils;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * <p> 家族广场 </p>
 */
public class FamilyPlazaPresenter extends BaseMvpPresenter {

    public Single<String> loadCustomServiceUid() {
        FamilyCustomServiceInfo customServiceInfo = FamilyModel.Instance().getCustomServiceInfo();
        // With no cached service info, the caller gets an error Single.
        if (customServiceInfo == null) {
            return Single.error(new Throwable("\u6ca1\u627e\u5230\u5ba2\u670d"));
        }
        String uid = "";
        // Scans every service and keeps the uid of the last one whose type is 1. For types 1, 2,
        // 1, the third entry's uid wins.
        for (int i = 0; i < customServiceInfo.getServices().size(); i++) {
            if (customServiceInfo.getServices().get(i).getType() == 1) {
                uid = customServiceInfo.getServices().get(i).getUid();
            }
        }
        // Having no type-1 entry, or only entries with empty uids, leaves uid empty and yields an
        // error Single.
        if (TextUtils.isEmpty(uid)) {
            return Single.error(new Throwable("\u6ca1\u627e\u5230\u5bf9\u5e94\u7684\u8054\u7cfb\u65b9\u5f0f"));
        }
        return Single.just(uid);
    }

    public Single<FamilyPlazaInfo> loadPlaza() {
        return FamilyModel.Instance()
                .loadFamilyPlaza()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<RespFamilyRankList> loadRankingList() {
        // The fixed arguments are passed to FamilyModel as given, with the last two converted to
        // strings.
        return FamilyModel.Instance()
                .loadFamilyRankingList(2, String.valueOf(1), String.valueOf(6))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<FamilyCustomServiceInfo> loadCustomServiceInfo() {
        return FamilyModel.Instance()
                .loadFamilyCustomServiceInfo()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }


}
