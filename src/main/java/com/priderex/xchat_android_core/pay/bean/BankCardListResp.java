/*
 * Wraps the card list together with the most cards a user may bind; there are no setters, so
 * fields not filled in stay 0 and null.
 */
package com.priderex.xchat_android_core.pay.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BankCardListResp {
    private int maxBindNum;
    private List<BankCardBean> list;

    public int getMaxBindNum() {
        return maxBindNum;
    }

    public List<BankCardBean> getList() {
        return list;
    }
}
