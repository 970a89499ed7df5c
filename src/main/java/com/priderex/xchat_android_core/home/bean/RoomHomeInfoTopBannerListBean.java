/*
 * Holds one banner entry of a room's topBannerList. Every value is supplied at construction and
 * can later be replaced one at a time through setters, with no checks.
 */
package com.priderex.xchat_android_core.home.bean;

public class RoomHomeInfoTopBannerListBean {

    /**
     * bannerId : 1号id
     * bannerName :1号名称
     * bannerPic :1号图片
     * skipType :跳转类型1：跳游戏链接2：跳webView
     * skipUri :跳转链接
     * seqNo :活动排序 数值越小排序越靠前
     * bannerType : 活动类型
     * displayType : 活动展示类型1：固定展示类型2：权重展示类型
     *
     */

    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;
    private int seqNo;
    private int bannerType;
    private int displayType;

    /**
     * This is the only constructor, so Java generates no no-argument one and every instance is
     * created with all eight values in this order. seqNo, bannerType and displayType are adjacent
     * int parameters, so passing them in the wrong order still compiles.
     */
    public RoomHomeInfoTopBannerListBean(int bannerId, String bannerName, String bannerPic, int skipType, String skipUri, int seqNo, int bannerType, int displayType) {
        this.bannerId = bannerId;
        this.bannerName = bannerName;
        this.bannerPic = bannerPic;
        this.skipType = skipType;
        this.skipUri = skipUri;
        this.seqNo = seqNo;
        this.bannerType = bannerType;
        this.displayType = displayType;
    }

    public int getBannerId() {
        return bannerId;
    }
    public String getBannerName() {
        return bannerName;
    }
    public String getBannerPic() {
        return bannerPic;
    }
    public int getBannerType() {
        return bannerType;
    }
    public int getDisplayType() {
        return displayType;
    }
    /**
     * The class only stores seqNo and does no sorting itself.
     */
    public int getSeqNo() {
        return seqNo;
    }
    public int getSkipType() {
        return skipType;
    }
    public String getSkipUri() {
        return skipUri;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }
    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }
    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }
    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }
    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

}
