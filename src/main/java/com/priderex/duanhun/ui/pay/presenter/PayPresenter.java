/*
 * Shared base for pay presenters. It loads the current user's wallet, keeps the latest one in
 * walletInfo and in PayModel, and reports it, or an error, to any BasePayView.
 */
package com.priderex.duanhun.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.ui.pay.mvp.BasePayView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PayPresenter<T extends BasePayView> extends BasePresenter<T>{

    protected PayModel payModel = PayModel.get();

    protected WalletInfo walletInfo;

    /**
     * A null wallet is reported with the same message as a failed request, and the previous
     * walletInfo is kept.
     */
    private void handleWalletInfo(WalletInfo walletInfo) throws Exception {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            PayModel.get().setCurrentWalletInfo(walletInfo);
            getMvpView().showWalletInfo(walletInfo);
        } else {
            getMvpView().onWalletError("请求错误");
        }
    }

    @SuppressLint("CheckResult")
    public void loadWalletInfo(boolean fromServer) {
        // fromServer picks the cache directive passed to PayModel: true gives no-cache, false
        // gives max-stale.
        String cache = fromServer ? "no-cache" : "max-stale";
        payModel.getWalletInfo(AuthModel.get().getCurrentUid(), cache)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> handleWalletInfo(walletInfo),
                        e -> getMvpView().onWalletError("请求错误"));
    }
}
