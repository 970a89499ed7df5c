/*
 * Groups static counterparts of the IAddBankCardAgreementView steps. Each takes the target view as
 * an explicit first argument, and the error method also receives the message text.
 */
package com.priderex.xchat_android_core.pay.view;

/**
 * 添加银行卡协议
 *
 */

public final class AddBankCardAgreementViewActions {

    public static void goToBindPhoneActivity(IAddBankCardAgreementView view) {

    }

    public static void goToRealNamePage(IAddBankCardAgreementView view) {

    }

    public static void goToSetPasswordActivity(IAddBankCardAgreementView view) {

    }

    public static void goToAddBankCardPage(IAddBankCardAgreementView view) {

    }

    public static void openPaymentPasswordPage(IAddBankCardAgreementView view) {

    }

    public static void displayError(IAddBankCardAgreementView view, String error) {

    }
}
