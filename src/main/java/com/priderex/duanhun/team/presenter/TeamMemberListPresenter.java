/*
 * Drives paged loading of a team's member list for MemberListView and listens for member changes.
 * All requests share pageIndex and loading. A request is refused while another is in flight, a
 * success advances pageIndex, and the returned Singles are bound to the presenter's DESTROY event.
 * onCreatePresenter must run first, since it creates the disposable container that the RxBus
 * subscription joins.
 */
package com.priderex.duanhun.team.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.team.view.MemberListView;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class TeamMemberListPresenter extends BaseMvpPresenter<MemberListView> {

    private int pageIndex = 1;
    private boolean loading = false;

    private CompositeDisposable disposables;

    private void subscribeMemberUpdates() {
        RxBus.subscribe(FamilyMemberUpdateEvent.class, disposables,
                new Consumer<FamilyMemberUpdateEvent>() {
                    @Override
                    public void accept(FamilyMemberUpdateEvent event) throws
                            Exception {
                        // Any member update asks the view to reload; the event's contents are not
                        // checked.
                        getMvpView().onRetryLoad();
                    }
                });

    }

    private Single<RespTeamMember> requestMemberList(String groupId, int index) {
        // Overlapping calls fail at once with an error instead of queueing.
        if (loading) {
            return Single.error(new Throwable("正在加载,请稍后..."));
        }
        pageIndex = index;
        // The flag is set when the Single is built, not when it is subscribed, so each returned
        // Single must be subscribed for the flag to clear.
        loading = true;
        return FamilyModel.Instance().getGroupMemberList(groupId, String.valueOf(pageIndex), String.valueOf(15), null).compose(bindUntilEvent(PresenterEvent.DESTROY)).flatMap(
                new Function<RespTeamMember, SingleSource<RespTeamMember>>() {
                    @Override
                    public SingleSource<RespTeamMember> apply(RespTeamMember resp) throws Exception {
                        loading = false;
                        // Example: refresh requests page 1 with page size 15; on success pageIndex
                        // becomes 2, so the next loadNextPage asks for page 2.
                        pageIndex++;
                        return Single.just(resp);
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only the flag is cleared on error; pageIndex keeps the requested page, so
                // loadNextPage retries that same page.
                loading = false;
            }
        });
    }

    public Single<RespTeamMember> refreshMemberList(String groupId) {
        return requestMemberList(groupId, 1);
    }

    public Single<RespTeamMember> loadNextPage(String groupId) {
        return requestMemberList(groupId, pageIndex);
    }

    public Single<String> kickOutMember(String groupId, String userId) {
        return FamilyModel.Instance().kickOutGroup(groupId, userId).compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        disposables = new CompositeDisposable();
        subscribeMemberUpdates();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
            disposables.dispose();
        }
    }
}
