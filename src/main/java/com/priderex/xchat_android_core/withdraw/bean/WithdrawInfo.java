/*
 * Bundles a user's withdrawal data (diamonds, rate, phone binding, bank card and Alipay details,
 * tips, limits) in public fields. It is Serializable.
 */
package com.priderex.xchat_android_core.withdraw.bean;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {
    //钻石数量
    public double diamondNum;
    //用户id
    public long uid;
    //是否没绑定手机
    public Boolean isNotBoundPhone;
    //提现的会钱比率大小
    public double withdrawRate;
    //是否绑定银行卡
    public boolean isBindBankCard;
    //提示语
    public String tips;
    //绑定的银卡卡名字
    public String bankCardName;
    //银卡卡号
    public String cardNum;
    //默认选择的提现方式
    public int defaultWithdrawAccountType;
    //支付宝帐号
    public String alipayAccount;
    //支付宝帐号名称
    public String alipayAccountName;
    //银行卡帐号
    public String bankCardNum;

    // 提现银行卡最低额度
    public int bankCardMinAmount;
    // 提现绑定手机号
    public String bankPhone;
    public boolean switchButtonShow;

}
