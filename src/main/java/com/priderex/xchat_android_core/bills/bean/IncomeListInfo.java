/*
 * Holds one page of income bills with its pageCount. The getter and setter pass the list object
 * itself, not a copy.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 账单收入实体
 *
 */
public class IncomeListInfo implements Serializable {
    private int pageCount;
    /**
     * Each list element maps a string key to the IncomeInfo entries grouped under that key.
     */
    private List<Map<String, List<IncomeInfo>>> billList;

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<IncomeInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
