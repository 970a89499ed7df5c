package com.priderex.xchat_android_core.pay.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.pay.bean.BankCardListResp;

import io.reactivex.Single;

/**
 * Every method acts for the currently logged-in user, so no uid is passed. Card ids are passed as
 * Strings.
 */
public interface IBankCardModel extends IModel {

    /*
     * 绑定银行卡
     * @param bankCardNo  银行卡号
     * @param bankMobile  银行手机号
     * @param code 验证码
     * @return 绑定返回
     */
    Single<String> bindBankCard(String bankCardNo, String bankMobile, String code);

    /**
     * 获取银行卡列表
     *
     * @return 银行卡列表的返回
     */
    Single<BankCardListResp> getBankCardList();

    /**
     * 获取绑定银行的短信验证码
     *
     * @param bankCardNo 绑定银行卡
     * @param bankMobile 银行的手机号
     * @return 绑定银行卡验证码的返回
     */
    Single<String> getBindBankCardSmsCode(String bankCardNo, String bankMobile);

    /**
     * 设置默认银行卡
     *
     * @param recordId 银行卡记录Id
     * @return 获取默认银行卡的返回
     */
    Single<String> setDefaultBankCard(String recordId);

    /**
     * 解绑银行卡
     *
     * @param recordId       银行卡记录Id
     * @param payPassword 支付密碼
     * @return 解绑银行卡的返回
     */
    Single<String> unbindBankCard(String recordId, String payPassword);
}
