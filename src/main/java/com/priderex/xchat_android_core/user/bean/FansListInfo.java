/*
 * Serializable page of fans: the list built by AttentionModel.getFansList plus a pageCount.
 */
package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class FansListInfo implements Serializable {
    private List<FansInfo> fansList;
    /**
     * An int that stays 0 until setPageCount is called.
     */
    private int pageCount;

    public List<FansInfo> getFansList() {
        return fansList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setFansList(List<FansInfo> fansList) {
        this.fansList = fansList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
