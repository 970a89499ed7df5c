/*
 * Carries one banner's fields, each read and written through a plain getter and setter with no
 * checks or derived values. Unlike RoomHomeInfoTopBannerListBean it has no displayType and keeps
 * Java's implicit no-argument constructor.
 */
package com.priderex.xchat_android_core.home.bean;

/**
 * The note below shows null for several fields, but bannerId, skipType, seqNo and bannerType are
 * int. An instance whose setters were never called reports 0 for those, and null only for the
 * String fields.
 */
public class RoomBannerInfo {
    
    /**
     * bannerId : null
     * bannerName : null
     * bannerPic :
     * skipType : null
     * skipUri : null
     * seqNo : null
     * bannerType : null
     */
    
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;
    private int seqNo;
    private int bannerType;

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
