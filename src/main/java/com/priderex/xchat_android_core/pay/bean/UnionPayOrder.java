/*
 * Order created for a card payment: the order number that UnionPayModel's pay and result calls
 * take, plus the cards the user can pay with.
 */
package com.priderex.xchat_android_core.pay.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class UnionPayOrder {
    private String orderNo;
    private List<BankCardBean> cardInfos;

    public List<BankCardBean> getCardInfos() {
        return cardInfos;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setCardInfos(List<BankCardBean> cardInfos) {
        this.cardInfos = cardInfos;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
