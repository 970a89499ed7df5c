/*
 * A home-list entry that extends HomeRoom with an explicit adapter view type plus fields for
 * banners, gift messages, prize messages and a nested list of top messages. Its Parcelable support
 * writes and reads these fields after HomeRoom's, so the order in writeToParcel and in the Parcel
 * constructor must match exactly. The sender, recipient and luck-dog name getters shorten long
 * names for display.
 */
package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeItem extends HomeRoom implements MultiItemEntity, Parcelable {

    /**
     * View-type codes returned by getItemType; 5 and 7 to 10 are not defined here.
     */
    public static final int BANNER = 1;
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 3;
    public static final int TITLE = 4;
    public static final int HORIZONTAL_1 = 6;
    public static final int TOP_MSG = 11;
    /**
     * Overrides HomeRoom's banner-based type: the view type is whatever the constructor, setter or
     * Parcel set, no matter what bannerInfos holds.
     */
    private int itemType;
    public List<BannerInfo> bannerInfoList;
    private String content;
    private long createTime;
    private String name;
    private String giftName;
    private String recipientName;
    private String recipientAvatar;
    private String senderName;
    private String senderAvatar;
    private int giftNum;

    /**
     * Nested entries of this same class; the field is public as well, so it can be read without
     * this getter.
     */
    public List<HomeItem> getTopMsgInfos() {
        return topMsgInfos;
    }

    public void setTopMsgInfos(List<HomeItem> topMsgInfos) {
        this.topMsgInfos = topMsgInfos;
    }

    private String luckDogName;
    private String luckDogAvatar;
    private int threshold;
    private String prizeName;
    private int prizeNum;

    private String typeTitle;
    private String id;
    public List<HomeItem> topMsgInfos;

    /**
     * Only the view type is set, through HomeRoom's no-arg constructor; every other field starts
     * as null, 0 or false.
     */
    public HomeItem(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLuckDogAvatar() {
        return luckDogAvatar;
    }

    public String getLuckDogName() {
        // A name longer than 5 characters becomes its first 3 plus "..", so "abcdefg" gives
        // "abc.." while "abcde" stays whole; a null name throws NullPointerException.
        if (luckDogName.length() > 5) {
            return luckDogName.substring(0, 3) + "..";
        } else {
            return luckDogName;
        }
    }

    public String getName() {
        return name;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public String getRecipientAvatar() {
        return recipientAvatar;
    }

    public String getRecipientName() {
        // Same shortening rule as getLuckDogName: over 5 characters keeps 3 plus "..".
        if (recipientName.length() > 5) {
            return recipientName.substring(0, 3) + "..";
        } else {
            return recipientName;
        }
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderName() {
        // Same shortening rule: over 5 characters keeps 3 plus "..".
        if (senderName.length() > 5) {
            return senderName.substring(0, 3) + "..";
        } else {
            return senderName;
        }
    }

    public int getThreshold() {
        return threshold;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLuckDogAvatar(String luckDogAvatar) {
        this.luckDogAvatar = luckDogAvatar;
    }

    public void setLuckDogName(String luckDogName) {
        this.luckDogName = luckDogName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setRecipientAvatar(String recipientAvatar) {
        this.recipientAvatar = recipientAvatar;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HomeRoom's and RoomInfo's fields come first, and the Parcel constructor reads them first
        // through super(in).
        super.writeToParcel(dest, flags);
        // Each write here must match a read in the same position in HomeItem(Parcel); inserting or
        // reordering a field on only one side shifts every later value.
        dest.writeInt(this.itemType);
        // writeTypedList records a null list as a marker that createTypedArrayList reads back as
        // null, so a null list survives the round trip.
        dest.writeTypedList(this.bannerInfoList);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.giftName);
        dest.writeString(this.recipientName);
        dest.writeString(this.recipientAvatar);
        dest.writeString(this.senderName);
        dest.writeString(this.senderAvatar);
        dest.writeInt(this.giftNum);
        dest.writeString(this.luckDogName);
        dest.writeString(this.luckDogAvatar);
        dest.writeInt(this.threshold);
        dest.writeString(this.prizeName);
        dest.writeInt(this.prizeNum);
        dest.writeString(this.typeTitle);
        dest.writeString(this.id);
        // Nested items are written through this same method, so a whole tree of top messages is
        // parceled recursively.
        dest.writeTypedList(this.topMsgInfos);
    }

    public HomeItem(int itemType, RankingInfo info) {
        this.itemType = itemType;
    }

    protected HomeItem(Parcel in) {
        // super(in) must run first, because it consumes the RoomInfo and HomeRoom fields that were
        // written first.
        super(in);
        this.itemType = in.readInt();
        this.bannerInfoList = in.createTypedArrayList(BannerInfo.CREATOR);
        this.content = in.readString();
        this.createTime = in.readLong();
        this.name = in.readString();
        this.giftName = in.readString();
        this.recipientName = in.readString();
        this.recipientAvatar = in.readString();
        this.senderName = in.readString();
        this.senderAvatar = in.readString();
        this.giftNum = in.readInt();
        this.luckDogName = in.readString();
        this.luckDogAvatar = in.readString();
        this.threshold = in.readInt();
        this.prizeName = in.readString();
        this.prizeNum = in.readInt();
        this.typeTitle = in.readString();
        this.id = in.readString();
        // Rebuilds the nested items through CREATOR, which comes back into this constructor for
        // each one.
        this.topMsgInfos = in.createTypedArrayList(HomeItem.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Used both by Android to unparcel single items and by the Parcel constructor to rebuild
     * topMsgInfos.
     */
    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel source) {
            return new HomeItem(source);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };
}
