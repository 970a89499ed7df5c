/*
 * Plain row holder for a multi-type list adapter. The adapter calls getItemType to pick a layout
 * and then reads whichever public field suits that type; nothing here checks that the filled
 * fields match the type.
 */
package com.priderex.xchat_android_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 账单列表的一行: itemType 1 日期头 (time), 2 一条记录 (收入/提现为 mWithdrawInfo,
 * 充值/消费为 mChargeExpendInfo; time 是它所在的日期)。
 */
public class BillItemEntity implements MultiItemEntity {
    public static final int ITEM_DATE = 1;
    public static final int ITEM_NORMAL = 2;

    /**
     * Final, so a row keeps the type it was built with. A row built with ITEM_DATE stays a header
     * even if its record fields are set later.
     */
    private final int itemType;
    public String time;
    public IncomeInfo mWithdrawInfo;
    public ExpendInfo mChargeExpendInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public BillItemEntity(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
