/*
 * Generic list row pairing a fixed item type with one payload of type T. An adapter reads
 * getItemType, then casts getData to the class that type implies. Nothing here enforces that
 * match.
 */
package com.priderex.xchat_android_core.family.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 家族币账单列表的一行: itemType 1 月份头 (BillDateDivInfo), 2 记录 (TransactionRecordInfo),
 * 3 空白占位; data 是这一行的内容。
 */
public class VMBillItemInfo<T> implements MultiItemEntity {
    /**
     * Set once in the constructor. Data starts null and must be set separately.
     */
    private final int itemType;
    /**
     * Generic payload. A wrong cast by the reader fails at run time with ClassCastException.
     */
    private T data;

    public VMBillItemInfo(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
