/*
 * Holds one bound bank card as returned by the card list and order calls, with a flag telling
 * whether it is the card to pay with by default.
 */
package com.priderex.xchat_android_core.pay.bean;

public class BankCardBean {

    /**
     * Values of defaultFlag; isDefaultPaymentCard tests only against CARD_DEFAULT_PAY.
     */
    public static final int CARD_DEFAULT_PAY = 1; //默认支付
    public static final int CARD_NOT_DEFAULT_PAY = 0; //非默认支付
    /**
     * bankName : 建设银行
     * bankCardNo : 5456****3422
     * defaultFlag	: 1默认支付卡,0不是
     * cardType	: DEBIT借记卡,CREDIT信用卡
     * recordId	: 卡Id
     * bankLogo	: 银行图标
     */
    private String bankName;
    private String bankCardNo;
    private int defaultFlag;
    private String cardType;
    private int recordId;
    private String bankLogo;
    /**
     * Owner's user id; it is not listed in the field notes above.
     */
    private int uid;


    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getUid() {
        return uid;
    }

    /**
     * 是否是默认支付卡
     */
    public boolean isDefaultPaymentCard() {
        // Only a flag of exactly 1 counts: 0, the int default when the field is never set, and any
        // other value such as 2 all give false.
        return defaultFlag == CARD_DEFAULT_PAY;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
