/*
 * Fetches NIM user info for everyone on the black list through BlackListRepository and forwards
 * either the list or the error to the view, logging both. It keeps the subscription so that
 * destroying the presenter disposes of a pending load.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.mars.xlog.Log;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class BlackListManagePresenter extends BasePresenter<BlackListView> {

    private BlackListRepository blackListManager = BlackListRepository.getInstance();
    /**
     * Holds only the most recent load's subscription; a second loadBlackList call replaces it.
     */
    private Disposable disposable;

    void loadBlackList() {
        Log.i("BlackListManagePresenter", "getMyBlackListUsers");
        disposable = blackListManager.getBlackListUserInfos()
                .subscribe((nimUserInfos, throwable) -> onBlackListResult(nimUserInfos, throwable));
    }

    private void onBlackListResult(List<NimUserInfo> nimUserInfos, Throwable throwable) throws Exception {
        // The error path calls onError and logs the message; otherwise the list goes to
        // onBlackListLoaded.
        if (throwable != null) {
            getMvpView().onError(throwable);
            Log.e("BlackListManagePresenter", "getMyBlackListUsers fail err: " + throwable.getMessage());
        } else {
            getMvpView().onBlackListLoaded(nimUserInfos);
            Log.i("BlackListManagePresenter", "getMyBlackListUsers success size: " + nimUserInfos.size());
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The subscription is null if loadBlackList never ran; disposing stops a late result from
        // reaching the view.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
