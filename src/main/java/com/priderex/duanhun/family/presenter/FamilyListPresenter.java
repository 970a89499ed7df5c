/*
 * Fetches the family ranking list with the fixed arguments 2, "1" and "20", bound to the DESTROY
 * event. It unwraps the response into its list of ranked families. getRankingList is the public
 * entry point, and no paging state is kept.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class FamilyListPresenter extends BaseMvpPresenter {

    private Single<List<RankingFamilyInfo>> loadRankingList() {
        return FamilyModel.Instance().loadFamilyRankingList(2, String.valueOf(1), String.valueOf(20))
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilyRankList, SingleSource<? extends List<RankingFamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<RankingFamilyInfo>> apply(RespFamilyRankList rankingInfo) throws Exception {
                        // This only unwraps getFamilys from the response object.
                        return Single.just(rankingInfo.getFamilys());
                    }
                });
    }

    public Single<List<RankingFamilyInfo>> getRankingList() {
        return loadRankingList();
    }
}
