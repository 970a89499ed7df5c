/*
 * Carries one banner's id, name, picture, jump target and ordering fields, and can cross Android
 * component or process boundaries as a Parcelable. writeToParcel writes the seven fields in a
 * fixed order. CREATOR rebuilds an instance through the protected Parcel constructor, which reads
 * them back in that same order.
 */
package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 横幅 (首页、活动中心)。skipType: 2 进房间 (skipUri 是房主 uid), 3 打开网页 (skipUri 是地址)。
 */
public class BannerInfo implements Parcelable {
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

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public BannerInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, String, String, int,
     * String, int, int). Adding or reordering a field on one side without the other shifts every
     * later read and gives wrong values.
     */
    protected BannerInfo(Parcel in) {
        this.bannerId = in.readInt();
        this.bannerName = in.readString();
        this.bannerPic = in.readString();
        this.skipType = in.readInt();
        this.skipUri = in.readString();
        this.seqNo = in.readInt();
        this.bannerType = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits because every field is an
        // int or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bannerId);
        dest.writeString(this.bannerName);
        dest.writeString(this.bannerPic);
        dest.writeInt(this.skipType);
        dest.writeString(this.skipUri);
        dest.writeInt(this.seqNo);
        dest.writeInt(this.bannerType);
    }

    /**
     * Parcelable requires this field; Android uses it to rebuild banners from a Parcel and to
     * create typed arrays of the right size.
     */
    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel source) {
            return new BannerInfo(source);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
