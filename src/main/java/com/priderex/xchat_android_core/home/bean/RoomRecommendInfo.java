/*
 * Holds one recommended section for the home page as a Serializable bean. It has the same shape as
 * RoomHomeInfo (type, title, rooms, top banners) but its own element types, and is set and read
 * through plain accessors.
 */
package com.priderex.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐区块: data 是区块里的房间, topBannerList 是区块顶部的横幅。
 */
public class RoomRecommendInfo implements Serializable {
    /**
     * Type and title are kept without validation, and both lists stay null until set.
     */
    private int type;
    private String title;
    private List<RoomRecommendInfoDataBean> data;
    private List<RoomRecommendInfoTopBannerListBean> topBannerList;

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

    public List<RoomRecommendInfoDataBean> getData() {
        return data;
    }

    public void setData(List<RoomRecommendInfoDataBean> data) {
        this.data = data;
    }

    public List<RoomRecommendInfoTopBannerListBean> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<RoomRecommendInfoTopBannerListBean> topBannerList) {
        this.topBannerList = topBannerList;
    }
}
