/*
 * Holds one top-banner entry whose eight fields are all filled by the only constructor, then read
 * or replaced one at a time through plain getters and setters. Because a constructor is declared,
 * Java supplies no no-argument one, so every instance must be created with all eight values given.
 * RoomRecommendInfoDataBean keeps a list of these.
 */
package com.priderex.xchat_android_core.home.bean;

public class RoomRecommendInfoTopBannerListBean {
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int bannerType;
    private int displayType;
    private int seqNo;
    private int skipType;
    private String skipUri;

    /**
     * Arguments come in a different order from the field declarations, and five of them are ints,
     * so swapping two still compiles. For example, new RoomRecommendInfoTopBannerListBean(1, name,
     * pic, 2, uri, 3, 4, 5) sets bannerId 1, skipType 2, seqNo 3, bannerType 4 and displayType 5.
     */
    public RoomRecommendInfoTopBannerListBean(int bannerId, String bannerName, String bannerPic, int skipType, String skipUri, int seqNo, int bannerType, int displayType) {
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
        return this.bannerId;
    }

    public String getBannerName() {
        return this.bannerName;
    }

    public String getBannerPic() {
        return this.bannerPic;
    }

    public int getBannerType() {
        return this.bannerType;
    }

    public int getDisplayType() {
        return this.displayType;
    }

    public int getSeqNo() {
        return this.seqNo;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public String getSkipUri() {
        return this.skipUri;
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
