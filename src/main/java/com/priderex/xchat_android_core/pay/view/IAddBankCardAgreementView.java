/*
 * View contract for adding a bank card: a presenter tells the view which required step to open
 * next, or hands it an error message to display.
 */
package com.priderex.xchat_android_core.pay.view;

import com.priderex.xchat_android_library.base.MvpView;

/**
 * 添加银行卡协议接口
 *
 */

public interface IAddBankCardAgreementView extends MvpView {

    // 绑定手机号码
    void goToBindPhoneActivity();

    // 实名制
    void goToRealNamePage();

    // 设置支付密码Activity
    void goToSetPasswordActivity();

    // 添加银行卡
    void goToAddBankCardPage();

    // 开通快捷支付密码页面
    void openPaymentPasswordPage();

    void displayError(String error);
}
