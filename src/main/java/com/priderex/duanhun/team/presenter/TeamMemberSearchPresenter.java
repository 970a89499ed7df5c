/*
 * Searches a family's team members by keyword in pages of 15 and kicks members out, with each
 * Single bound to the presenter's DESTROY event. search resets pageIndex to 1 and stores the
 * keyword before requesting, and each successful page increments pageIndex.
 */
package com.priderex.duanhun.team.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class TeamMemberSearchPresenter extends BaseMvpPresenter {

    private String keyword;
    private int pageIndex = 1;

    private Single<List<FamilyTeamMember>> requestMembers(String keyword, String familyId) {
        // Fails before any request when FamilyModel holds no family for the current user.
        if (FamilyModel.Instance().getMyFamily() == null) {
            return Single.error(new Throwable("没有家族信息"));
        }

        return FamilyModel.Instance()
                .getGroupMemberList(familyId, String.valueOf(pageIndex), String.valueOf(15), keyword)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespTeamMember, SingleSource<List<FamilyTeamMember>>>() {
                    @Override
                    public SingleSource<List<FamilyTeamMember>> apply(RespTeamMember resp) throws Exception {
                        pageIndex++;
                        // Only the response's member list is passed on; its other fields are
                        // dropped.
                        return Single.just(resp.getMembers());
                    }
                });
    }

    public Single<List<FamilyTeamMember>> search(String keyword, String familyId) {
        pageIndex = 1;
        this.keyword = keyword;
        return requestMembers(keyword, familyId);
    }

    /**
     * Delegates to FamilyModel.kickOutGroup and passes its result string through unchanged.
     */
    public Single<String> kickOutMember(String teamId, String account) {
        return FamilyModel.Instance().kickOutGroup(teamId, account).compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

}
