/*
 * Holds one page of red packet or withdraw records with its pageCount. The getter and setter pass
 * the list object itself, not a copy.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 红包记录列表
 *
 */
public class RedBagListInfo implements Serializable {
    private int pageCount;
    /**
     * Each list element maps a string key to the RedBagInfo entries grouped under that key.
     */
    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<RedBagInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
