/*
 * Searches the cached family's ordinary members (GET_ALL_NORMAL_MEMBER) by keyword for the
 * add-leader search screen, fifteen per request. searchMembers resets the page to 1 and stores the
 * keyword before calling loadMembers. loadMembers sends the current page and advances it after
 * each success. Because searchMembers is the only public entry, every call shown here asks for
 * page 1.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * <p> 添加组长搜索页面 </p>
 *
 */
public class FamilySearchAddLeaderPresenter extends BaseMvpPresenter {
    private int pageIndex = 1;
    private String keyword;

    private Single<List<FamilyMemberInfo>> loadMembers(String keyword) {
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        // Without a cached family, no request is made and an error Single is returned.
        if (familyInfo == null) {
            return Single.error(new Throwable("\u6ca1\u6709\u5bb6\u65cf\u4fe1\u606f"));
        }
        String familyId = familyInfo.getFamilyId();
        return FamilyModel.Instance()
                .loadFamilyMemberList(familyId,
                        String.valueOf(pageIndex),
                        String.valueOf(15),
                        keyword,
                        FamilyModel.GET_ALL_NORMAL_MEMBER)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<List<FamilyMemberInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyMemberInfo>> apply(RespFamilymember familymember) throws Exception {
                        // Advances the page only after a successful response. A failed request
                        // leaves it unchanged.
                        ++pageIndex;
                        return Single.just(familymember.getMembers());
                    }
                });
    }


    /**
     * 搜索成员
     */
    public Single<List<FamilyMemberInfo>> searchMembers(String keyword) {
        this.pageIndex = 1;
        this.keyword = keyword;
        return loadMembers(keyword);
    }
}
