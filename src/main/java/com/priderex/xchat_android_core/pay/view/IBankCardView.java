/*
 * View contract for bank-card management, with result callbacks for listing, binding, SMS code,
 * unbinding and default selection, plus an error callback carrying a code and message.
 */
package com.priderex.xchat_android_core.pay.view;

import com.priderex.xchat_android_core.pay.bean.BankCardListResp;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * 绑定银行卡接口
 *
 */

public interface IBankCardView extends MvpView {
    void onGetBankCardSuccess(BankCardListResp resp);

    void onBindBankCardSuccess();

    void onGetSmsCodeSuccess();

    void onUnbindBankCardSuccess();

    void onError(int errno, String msg);

    void onSetDefaultSuccess(int position);
}
