/*
 * Pages through family exit applications and returns each page as a Single. It reads the
 * family-wide list when groupId is empty and the group's list otherwise. The loading flag rejects
 * overlapping requests. On success onPageLoaded clears the flag and advances pageIndex, so
 * loadNextLeaveList asks for the following page. An error only clears the flag.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

public class FamilyLeaveListPresenter extends BaseMvpPresenter {

    private boolean loading;
    /**
     * This is the page the next loadNextLeaveList requests. It defaults to 0 until reloadLeaveList
     * sets it to 1.
     */
    private int pageIndex;

    /**
     * For example, reloadLeaveList requests page 1 and success moves pageIndex to 2, so
     * loadNextLeaveList then asks for page 2.
     */
    private void onPageLoaded(List<FamilyApplyExitInfo> leaves) throws Exception {
        loading = false;
        pageIndex++;
    }

    private Single<List<FamilyApplyExitInfo>> loadLeaveList(String groupId, int page) {
        // A rejected call leaves pageIndex as it was.
        if (loading) return Single.error(new Throwable("正在加载,请稍后..."));
        pageIndex = page;
        loading = true;
        FamilyModel.Instance().getApplyQuitListFromFamily(pageIndex);
        // StringUtil.isEmpty on groupId picks the family-wide or the per-group endpoint.
        return (StringUtil.isEmpty(groupId)?
                FamilyModel.Instance().getApplyQuitListFromFamily(pageIndex):
                FamilyModel.Instance().getApplyQuitListFromGroup(groupId, pageIndex))
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(list -> onPageLoaded((List<FamilyApplyExitInfo>) list))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable ignored) throws Exception {
                        loading = false;
                    }
                })
                ;
    }

    public Single<List<FamilyApplyExitInfo>> loadNextLeaveList(String groupId) {
        return loadLeaveList(groupId, pageIndex);
    }

    public Single<List<FamilyApplyExitInfo>> reloadLeaveList(String groupId) {
        return loadLeaveList(groupId, 1);
    }
}
