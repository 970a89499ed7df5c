/*
 * Declares withdrawal operations: binding payout accounts, requesting SMS codes, reading options
 * and account info, and submitting an exchange, plus in-memory tax info.
 */
package com.priderex.xchat_android_core.withdraw;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.initial.bean.TaxInfo;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * All calls return Singles; the work starts only on subscription, and server failures arrive
 * as onError.
 */
public interface IWithdrawModel extends IModel {

    //绑定水滴帐号
    Single<String> binderAlipay(String account, String  accountName, String alCode);

    //绑定银行卡帐号
    public Single<String> binderBankCard(String bankCardNum, String bankCardName, String bankPhone, String cardNum, String smsCode);

    //获取短信
    Single<String> getSmsCode(long uid, String ticket);

    /**
     * Synchronous and network-free, unlike the other calls; in WithdrawModel it returns whatever
     * setTaxInfo last stored, or null.
     */
    TaxInfo getTaxInfo();

    //获取提现及规则配置
    Single<List<WithdrwaListInfo>> getWithdrawList();

    //获取提现用户的帐号信息
    Single<WithdrawInfo> getWithdrawUserInfo(long uid);

    //提现请求
    Single<ExchangerInfo> requestExchange(long uid, int id, int accountNum, String password);

    /**
     * Only stores the value; nothing is sent to the server.
     */
    void setTaxInfo(TaxInfo taxInfo);
}
