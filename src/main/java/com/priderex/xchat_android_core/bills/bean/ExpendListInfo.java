/*
 * Holds one page of spending bills with its pageCount. The getter and setter hand the same list
 * object in and out, not a copy.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 账单支出实体
 *
 */
public class ExpendListInfo implements Serializable {
    private int pageCount;
    /**
     * Each list element is a map from a string key to the ExpendInfo entries grouped under it, so
     * reading requires iterating both the list and the map.
     */
    private List<Map<String, List<ExpendInfo>>> billList;

    public List<Map<String, List<ExpendInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<ExpendInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
