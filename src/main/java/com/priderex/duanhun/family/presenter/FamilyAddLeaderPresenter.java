/*
 * Loads pages of the current family's ordinary members, 15 at a time. refresh starts at page 1 and
 * loadNextPage asks for the stored page. A successful load moves page forward by one, and the
 * loading flag rejects a second request while one is in flight. Requests are cut off when the
 * presenter is destroyed.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * <p> 添加组长: the family's ordinary members (not yet group leaders), 15 a page </p>
 */
public class FamilyAddLeaderPresenter extends BaseMvpPresenter {

    /**
     * The next page to request: it is set to the page asked for, then advanced on success.
     */
    private int page = 1;
    /**
     * True from the request until its success or error; while it is set, loadPage fails at once.
     */
    private boolean loading;

    private Single<RespFamilymember> loadPage(final int page) {
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        // With no family known there is nothing to query, so the Single fails before any request.
        if (familyInfo == null) {
            return Single.error(new Throwable("\u6ca1\u6709\u5bb6\u65cf\u4fe1\u606f"));
        }
        if (loading) {
            return Single.error(new Throwable("\u6b63\u5728\u52a0\u8f7d,\u8bf7\u7a0d\u540e..."));
        }
        // Set on refresh too. Example: after refresh succeeds for page 1, page becomes 2;
        // loadNextPage then asks for 2, and page becomes 3.
        this.page = page;
        loading = true;
        return FamilyModel.Instance()
                .loadFamilyMemberList(familyInfo.getFamilyId(), String.valueOf(page), String.valueOf(15), null,
                        FamilyModel.GET_ALL_NORMAL_MEMBER)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(member -> {
                    loading = false;
                    // The next page is asked for only after this one arrived.
                    ++this.page;
                })
                .doOnError(throwable -> loading = false);
    }

    /**
     * 刷新列表
     */
    public Single<RespFamilymember> refresh() {
        return loadPage(1);
    }

    /**
     * 加载下一页
     */
    public Single<RespFamilymember> loadNextPage() {
        return loadPage(page);
    }
}
