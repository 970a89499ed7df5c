/*
 * Holds one home-page section as a Serializable bean: an int type, a title, its room entries and
 * its top banners, with plain getters and setters and no checks.
 */
package com.priderex.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页区块: data 是区块里的房间, topBannerList 是区块顶部的横幅。
 */
public class RoomHomeInfo implements Serializable {
    /**
     * Kept exactly as received; this class gives the value no meaning and does not validate it.
     */
    private int type;
    private String title;
    /**
     * Either list stays null until set.
     */
    private List<RoomHomeInfoDataBean> data;
    private List<RoomHomeInfoTopBannerListBean> topBannerList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RoomHomeInfoDataBean> getData() {
        return data;
    }

    public void setData(List<RoomHomeInfoDataBean> data) {
        this.data = data;
    }

    public List<RoomHomeInfoTopBannerListBean> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<RoomHomeInfoTopBannerListBean> topBannerList) {
        this.topBannerList = topBannerList;
    }
}
