/*
 * Searches the cached family's members by keyword and kicks a member out, returning each result as
 * an RxJava Single bound to the presenter's DESTROY event. searchMembers resets the page counter
 * and stores the keyword, then delegates to queryMembers. queryMembers resolves the family id from
 * FamilyModel's cached family and calls the search endpoint with null for the two middle
 * arguments. On each successful response, queryMembers bumps the counter and unwraps the member
 * list.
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
 * <p> 成员查询 </p>
 *
 */
public class FamilyMemberSearchPresenter extends BaseMvpPresenter {
    private String keyword;
    private int pageIndex = 1;

    private Single<List<FamilyMemberInfo>> queryMembers(String keyword) {
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        // Without a cached family, no request is made and the caller gets an error Single.
        if (familyInfo == null) {
            return Single.error(new Throwable("\u6ca1\u6709\u5bb6\u65cf\u4fe1\u606f"));
        }
        String familyId = familyInfo.getFamilyId();
        return FamilyModel.Instance()
                .searchFamilyMemberList(familyId,
                        null,
                        null,
                        keyword)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<List<FamilyMemberInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyMemberInfo>> apply(RespFamilymember familymember) throws Exception {
                        // Counts successful responses since the last searchMembers reset. For
                        // example, one success after a search leaves it at 2.
                        ++pageIndex;
                        return Single.just(familymember.getMembers());
                    }
                });
    }

    /**
     * 踢出成员
     */
    public Single<String> kickOutMember(FamilyMemberInfo memberInfo) {
        // A null member gives an error Single rather than failing inside getUid.
        if (memberInfo == null) {
            return Single.error(new Throwable("\u6ca1\u6709\u6210\u5458\u4fe1\u606f"));
        } else {
            // The uid is sent as a string, and the server's reply string is passed through
            // unchanged.
            return FamilyModel.Instance()
                    .kickOutFamily(String.valueOf(memberInfo.getUid()))
                    .compose(bindUntilEvent(PresenterEvent.DESTROY));
        }
    }

    /**
     * 搜索成员
     */
    public Single<List<FamilyMemberInfo>> searchMembers(String keyword) {
        // Resets the counter before querying so each new keyword starts again from 1.
        pageIndex = 1;
        this.keyword = keyword;
        return queryMembers(keyword);
    }
}
