/*
 * Fetches the card list and unbinds a card through BankCardModel, each stream bound to the
 * presenter's DESTROY event so results that arrive later are dropped. Success goes to the matching
 * view method. Every failure goes through onError, which turns it into a code and a message.
 */
package com.dratavan.erban.bank_card.presenter;

import android.annotation.SuppressLint;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.pay.model.BankCardModel;
import com.priderex.xchat_android_core.pay.view.IBankCardView;
import com.priderex.xchat_android_core.utils.net.ServerException;
import com.priderex.xchat_android_library.base.PresenterEvent;

/**
 * 银行卡 (快捷支付) 列表与解绑
 */
public class BankCardPresenter extends BaseMvpPresenter<IBankCardView> {

    @SuppressLint("CheckResult")
    public void getBankCardList() {
        BankCardModel.getInstance().getBankCardList()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(resp -> {
                    // The view may already be detached, so each callback checks for it first.
                    if (getMvpView() != null) getMvpView().onGetBankCardSuccess(resp);
                }, this::onError);
    }

    /**
     * @param recordId    the card's record id
     * @param payPassword the payment password as the password dialog hands it on
     */
    @SuppressLint("CheckResult")
    public void unbindBankCard(String recordId, String payPassword) {
        BankCardModel.getInstance().unbindBankCard(recordId, payPassword)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(s -> {
                    if (getMvpView() != null) getMvpView().onUnbindBankCardSuccess();
                }, this::onError);
    }

    private void onError(Throwable throwable) {
        if (getMvpView() == null) return;
        // ServerException carries the server's code; any other failure, such as a network error,
        // reports -1.
        int code = throwable instanceof ServerException ? ((ServerException) throwable).code : -1;
        getMvpView().onError(code, throwable.getMessage());
    }
}
