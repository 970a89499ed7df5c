package com.priderex.duanhun.module.income.view;

import com.priderex.duanhun.ui.pay.mvp.BasePayView;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

/**
 * 我的收益页
 */
public interface IncomeView extends BasePayView {

    /**
     * Gets the id of the clicked view; the page decides where to go.
     */
    void onActionSelected(int actionId);

    /**
     * The account may withdraw: a phone is bound.
     */
    void onWithdrawVerified();

    /**
     * Withdrawing needs a bound phone first.
     */
    void onPhoneBindRequired(String phone);

    void showWalletBalance(WalletInfo walletInfo);

    /**
     * The wallet loaded by PayPresenter is shown as the diamond balance.
     */
    @Override
    default void showWalletInfo(WalletInfo walletInfo) {
        showWalletBalance(walletInfo);
    }
}
