/*
 * Forwards add and remove requests to the shared BlackListRepository and reports each outcome to
 * the view. Adds report through showRefreshing and removes through showLoading. Success means the
 * callback's throwable is null; the Boolean result is ignored.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.BasePresenter;

public class AddBlackListPresenter extends BasePresenter<ProgressView> {

    private BlackListRepository blackListManager = BlackListRepository.getInstance();

    void addToBlackList(String account) {
        // The two-argument subscribe callback receives either a value or a throwable, and only the
        // throwable decides success.
        blackListManager.addToBlackList2(account)
                .subscribe((aBoolean, throwable) -> onAddBlackListCallback(aBoolean, throwable));
    }

    private void onAddBlackListCallback(Boolean booleadn, Throwable throwable) throws Exception {
        getMvpView().showRefreshing(throwable == null);
    }

    void removeFromBlackList(String account) {
        blackListManager.removeFromBlackList2(account)
                .subscribe((aBoolean, throwable) -> onRemoveBlackListCallback(aBoolean, throwable));
    }

    private void onRemoveBlackListCallback(Boolean booleadn, Throwable throwable) throws Exception {
        getMvpView().showLoading(throwable == null);
    }
}
