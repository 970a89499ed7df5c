/*
 * Loads the cached family's team leaders (GET_ALL_TEAM_LEADER, no keyword) fifteen per page, and
 * removes a group through FamilyModel. refresh and loadNextPage each resolve the family id from
 * the cached family and then call loadPage with page 1 or the stored page. loadPage refuses
 * overlapping calls via the loading flag. The flag is cleared on success or error, and only
 * success advances the page. Both entry points return the raw RespFamilymember, so callers read
 * the member list themselves.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * <p> 选择队长页面 </p>
 *
 */
public class FamilyTeamLeaderListPresenter extends BaseMvpPresenter {

    //用于设定 从第一页向下翻页
    private int page;
    //防止多次重复请求
    private boolean loading;

    private Single<RespFamilymember> loadPage(String familyId, final int page) {
        // While a request is in flight, any call returns an error Single without touching the
        // page.
        if (loading)
            return Single.error(new Throwable("\u6b63\u5728\u52a0\u8f7d,\u8bf7\u7a0d\u540e..."));

        // The page and the flag are set as soon as loadPage runs, before the request is
        // subscribed.
        this.page = page;
        loading = true;

        return FamilyModel.Instance()
                .loadFamilyMemberList(familyId,
                        String.valueOf(this.page),
                        String.valueOf(15),
                        null,
                        FamilyModel.GET_ALL_TEAM_LEADER)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<RespFamilymember>>() {
                    @Override
                    public SingleSource<RespFamilymember> apply(RespFamilymember familymember) throws Exception {
                        loading = false;
                        // After page N succeeds, the stored page becomes N+1 for the next
                        // loadNextPage.
                        ++FamilyTeamLeaderListPresenter.this.page;
                        return Single.just(familymember);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure clears the flag but keeps the page, so the same page can be
                        // requested again.
                        loading = false;
                    }
                });
    }

    /**
     * 加载下一页
     */
    public Single<RespFamilymember> loadNextPage() {
        // Without a cached family, no request is made and an error Single is returned.
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        if (familyInfo == null) {
            return Single.error(new Throwable("\u6ca1\u6709\u5bb6\u65cf\u4fe1\u606f"));
        }
        String familyId = familyInfo.getFamilyId();
        return loadPage(familyId, page);
    }

    /**
     * 刷新列表
     */
    public Single<RespFamilymember> refresh() {
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        if (familyInfo == null) {
            return Single.error(new Throwable("\u6ca1\u6709\u5bb6\u65cf\u4fe1\u606f"));
        }
        String familyId = familyInfo.getFamilyId();
        return loadPage(familyId, 1);
    }


    /**
     * Passes groupsUid straight to FamilyModel.removeGroup, bound to DESTROY.
     */
    public Single<String> removeGroup2(String groupsUid) {
        return FamilyModel.Instance().removeGroup(groupsUid).compose(bindUntilEvent(PresenterEvent.DESTROY));
    }



}
