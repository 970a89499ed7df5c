/*
 * Numeric codes sent as the type query of the billrecord endpoint. Code 3 is not defined, and code
 * 5 serves two different queries.
 */
package com.priderex.xchat_android_core.bills.bean;

public class BillType {
    /**
     * 送礼记录
     */
    public static final int GIFT_EXPEND_RECORDS = 1;

    /**
     * 礼物收入记录
     */
    public static final int GIFT_INCOME_RECORDS = 2;

    /**
     * 充值记录
     */
    public static final int CHARGE_RECORDS = 4;

    /**
     * 收入 与 提现收入 记录
     */
    public static final int CHAT_RECORDS = 5;

    /**
     * 彩金翻译记录
     */
    public static final int GOLD_TRANSLATE_RECORDS = 6;
}
