package com.priderex.xchat_android_core.withdraw;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.initial.bean.TaxInfo;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * All calls return Observables; the work starts only on subscription, and server failures arrive
 * as onError.
 */
public interface IWithdrawModel extends IModel {

    //绑定水滴帐号
    Observable<String> binderAlipay(String account, String  accountName, String alCode);

    //绑定银行卡帐号
    public Observable<String> binderBankCard(String bankCardNum, String bankCardName, String bankPhone, String cardNum, String smsCode);

    //获取短信
    Observable<String> getSmsCode(long uid, String ticket);

    /**
     * Plain getter and setter with no request; the value is whatever setTaxInfo last stored.
     */
    TaxInfo getTaxInfo();

    //获取提现及规则配置
    Observable<List<WithdrwaListInfo>> getWithdrawList();

    //获取提现用户的帐号信息
    Observable<WithdrawInfo> getWithdrawUserInfo(long uid);

    //提现请求
    Observable<ExchangerInfo> requestExchange(long uid, int id, int accountNum, String password);

    void setTaxInfo(TaxInfo taxInfo);
}
