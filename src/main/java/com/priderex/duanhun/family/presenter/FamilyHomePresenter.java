/*
 * Backs the family home screen. It keeps the FamilyInfo stored by loadHomeInfo and exposes exit,
 * cancel-exit, join-application and group-join requests as Singles bound to the DESTROY event.
 * onCreatePresenter subscribes to RxBus currency, family and member update events through a
 * CompositeDisposable, and onDestroyPresenter disposes it. Events are ignored until a family has
 * been stored. After that, currency and member events ask the view to reload that family by id,
 * and family events either close the view or push the new info.
 */
package com.priderex.duanhun.family.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.view.FamilyHomeView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.priderex.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.priderex.xchat_android_core.family.event.FamilyUpdateEvent;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class FamilyHomePresenter extends BaseMvpPresenter<FamilyHomeView> {

    /**
     * Created in onCreatePresenter before bindEvents, which registers every RxBus subscription
     * into it.
     */
    private CompositeDisposable disposables;
    /**
     * Set by loadHomeInfo on success and replaced by FamilyUpdateEvents whose id matches; it is
     * null until then.
     */
    private FamilyInfo familyInfo;

    private void bindEvents() {
        RxBus.subscribe(FamilyCurrencyUpdateEvent.class, disposables, new Consumer<FamilyCurrencyUpdateEvent>() {
            @Override
            public void accept(FamilyCurrencyUpdateEvent event) throws Exception {
                if (familyInfo == null) return;
                getMvpView().reloadFamily(familyInfo.getFamilyId());
            }
        });
        RxBus.subscribe(FamilyUpdateEvent.class, disposables, new Consumer<FamilyUpdateEvent>() {
            @Override
            public void accept(FamilyUpdateEvent event) throws Exception {
                if (familyInfo == null) return;
                // An event without family info leads to the view closing only when the stored
                // family's enterStatus is 1. Any other status ignores the event.
                if (event.getFamilyInfo() == null) {
                    if (familyInfo.getEnterStatus() != 1) {
                        return;
                    }
                    getMvpView().close();
                    return;
                }
                if (!familyInfo.getFamilyId().equals(event.getFamilyInfo().getFamilyId())) {
                    return; // 是别的家族
                }
                // 当前家族信息更新
                familyInfo = event.getFamilyInfo();
                getMvpView().onFamilyInfoLoaded(event.getFamilyInfo());
            }
        });
        RxBus.subscribe(FamilyMemberUpdateEvent.class, disposables, new Consumer<FamilyMemberUpdateEvent>() {
            @Override
            public void accept(FamilyMemberUpdateEvent event) throws Exception {
                if (familyInfo == null) return;
                getMvpView().reloadFamily(familyInfo.getFamilyId());
            }
        });
    }

    public Single<String> cancelExit() {
        return FamilyModel.Instance().cancelExitFamily()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                ;
    }

    public Single<String> exit() {
        return FamilyModel.Instance().exitFamily()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                ;
    }

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public Single<String> applyJoin() {
        // The family id comes from the stored info, so loadHomeInfo must have succeeded first.
        if (familyInfo == null) return Single.error(new Exception("没有家族数据!"));
        return FamilyModel.Instance().applyJoinFamily(familyInfo.getFamilyId())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                ;
    }

    public Single<String> joinGroup(String groupId) {
        return FamilyModel.Instance().joinFamilyGroup(groupId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<String, SingleSource<? extends String>>(){
                    @Override
                    public SingleSource<? extends String> apply(String jobInfo) throws Exception {
                        // This runs only on success, before the group result reaches the
                        // subscriber. It reads the stored family's id, so it relies on a loaded
                        // family.
                        getMvpView().reloadFamily(familyInfo.getFamilyId()); // 重新加载家族数据
                        return Single.just(jobInfo);
                    }
                });
    }

    public Single<FamilyInfo> loadHomeInfo(String familyId) {
        return FamilyModel.Instance().loadFamilyHomeInfo(familyId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<FamilyInfo, SingleSource<? extends FamilyInfo>>() {
                    @Override
                    public SingleSource<? extends FamilyInfo> apply(FamilyInfo home) throws Exception {
                        // Stored before the value is re-emitted, so getFamilyInfo, applyJoin and
                        // the event handlers see the new family by the time the subscriber
                        // receives it.
                        familyInfo = home;
                        return Single.just(home);
                    }
                });
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // A new container is made on each creation so bindEvents has somewhere to register.
        disposables = new CompositeDisposable();
        bindEvents();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The null check covers a destroy that ran without a create. Disposing stops all three bus
        // subscriptions.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
