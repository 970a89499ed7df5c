/*
 * Holds static callbacks that mirror IBankCardView: card list loaded, card bound, SMS code sent,
 * card unbound, default card set and error. Each receives the view explicitly, along with any
 * result data.
 */
package com.priderex.xchat_android_core.pay.view;

import com.priderex.xchat_android_core.pay.bean.BankCardListResp;

/**
 * 绑定银行卡
 *
 */

public final class BankCardViewActions {

    public static void onGetBankCardSuccess(IBankCardView view, BankCardListResp resp) {

    }

    public static void onBindBankCardSuccess(IBankCardView view) {

    }

    public static void onGetSmsCodeSuccess(IBankCardView view) {

    }

    public static void onUnbindBankCardSuccess(IBankCardView view) {

    }

    public static void onError(IBankCardView view, int errno, String msg) {

    }

    public static void onSetDefaultSuccess(IBankCardView view, int cardId) {

    }
}
