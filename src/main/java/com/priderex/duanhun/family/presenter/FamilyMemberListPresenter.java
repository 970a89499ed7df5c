/*
 * Pages through all members of the current user's family, 15 per request, returning each page as a
 * Single, and can kick a member out. loadMembers runs one request at a time through loading.
 * Success clears the flag and advances pageIndex, while an error only clears it. Both loaders read
 * the family from FamilyModel on each call and fail at once when there is none. Between create and
 * destroy, an RxBus subscription asks the view to refresh on every FamilyMemberUpdateEvent.
 */
package com.priderex.duanhun.family.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.view.FamilyMemberListView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class FamilyMemberListPresenter extends BaseMvpPresenter<FamilyMemberListView> {
    
    /**
     * Created in onCreatePresenter before bindMemberUpdates registers into it, and disposed in
     * onDestroyPresenter.
     */
    private CompositeDisposable disposables;
    /**
     * This is the next page loadNextMembers requests. After reloadMembers succeeds it is 2.
     */
    private int pageIndex = 1;
    private boolean loading = false;
    
    private void bindMemberUpdates() {
        RxBus.subscribe(FamilyMemberUpdateEvent.class, disposables, new Consumer<FamilyMemberUpdateEvent>() {
            @Override
            public void accept(FamilyMemberUpdateEvent familyMemberUpdateEvent) throws Exception {
                // Every member update triggers a refresh, whichever family the event concerns.
                getMvpView().refreshMemberList();
            }
        });
    }

    private Single<RespFamilymember> loadMembers(String familyId, int page) {
        // A rejected call leaves pageIndex unchanged.
        if (loading) return Single.error(new Throwable("正在加载,请稍后..."));
        pageIndex = page;
        loading = true;
        return FamilyModel.Instance()
                .loadFamilyMemberList(familyId, String.valueOf(pageIndex), String.valueOf(15), null, FamilyModel.GET_ALL_MEMBER )
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<RespFamilymember>>() {
                    @Override
                    public SingleSource<RespFamilymember> apply(RespFamilymember familyMembers) throws Exception {
                        loading = false;
                        // pageIndex advances only on success, so after a failure the next
                        // loadNextMembers asks for the same page again.
                        pageIndex++;
                        return Single.just(familyMembers);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable ignored) throws Exception {
                        loading = false;
                    }
                })
                ;
    }

    public Single<RespFamilymember> loadNextMembers() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Throwable("没有家族信息"));
        return loadMembers(family.getFamilyId(), pageIndex);
    }

    public Single<RespFamilymember> reloadMembers() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Throwable("没有家族信息"));
        return loadMembers(family.getFamilyId(), 1);
    }

    public Single<String> kickOut(FamilyMemberInfo member) {
        // A null member fails without a request. Otherwise the uid is sent as text, bound to the
        // DESTROY event.
        if (member == null) return Single.error(new Throwable("没有成员信息"));
        return FamilyModel.Instance().kickOutFamily(String.valueOf(member.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
    
    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        disposables = new CompositeDisposable();
        bindMemberUpdates();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The null check covers a destroy that ran without a create; disposing ends the member
        // update subscription.
        if (disposables != null) {
            disposables.dispose();
            disposables.dispose();
        }
    }
}
