/*
 * Loads the current user's family game list in batches of 15 as Singles that the caller subscribes
 * to. loadGames fails at once when FamilyModel has no family or a load is pending. Otherwise it
 * records the new offset and sets loading. The flag is cleared in flatMap on success and in
 * doOnError on failure. loadNextGames passes offset + 1, and reloadGames passes 1.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class FamilyGameListPresenter extends BaseMvpPresenter {

    /**
     * Sent as the model's offset argument. It starts at 15, but each accepted loadGames call
     * overwrites it with the value it requests.
     */
    private int offset = 15;
    private boolean loading = false;

    private Single<List<FamilyGameInfo>> loadGames(int newOffset) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Throwable("家族信息不存在."));
        // The family check comes first, so a missing family reports its own error even while a
        // load is pending.
        if (loading) return Single.error(new Throwable("正在刷新,请稍后..."));
        offset = newOffset;
        loading = true;
        return FamilyModel.Instance().loadFamilyGameList(family.getFamilyId(), offset, 15)
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<List<FamilyGameInfo>, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(List<FamilyGameInfo> familyInfos) throws Exception {
                        // The list passes through unchanged; this step only clears the flag once
                        // the list arrives.
                        loading = false;
                        return Single.just(familyInfos);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable ignored) throws Exception {
                        loading = false;
                    }
                });
    }

    public Single<List<FamilyGameInfo>> loadNextGames() {
        return loadGames(offset + 1);
    }

    public Single<List<FamilyGameInfo>> reloadGames() {
        if (!loading) offset = 15;
        return loadGames(1);
    }
}
