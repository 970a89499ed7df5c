/*
 * A room-list entry extending RoomInfo with owner details, badge, noble and level info, banners
 * and nameplates. Its adapter view type comes from whether bannerInfos holds anything. Only
 * gender, defUser, erbanNo, badge, hasPrettyBearId, bannerInfos and newUser are added to a Parcel
 * after RoomInfo's fields, so the other fields come back null or false after unparceling. HomeItem
 * subclasses it and appends its own fields after these.
 */
package com.priderex.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable,MultiItemEntity {

    /**
     * HomeItem declares BANNER as 1 and HORIZONTAL as 2, the same values as these two.
     */
    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    private int gender;
    private int defUser;
    private long erbanNo;
    public String badge;
    public boolean hasPrettyBearId;
    public  boolean newUser;
    public NobleInfo nobleUsers;

    private ArrayList<BannerInfo> bannerInfos;

    public UserLevelVo userLevelVo;

    private List<BannerInfo> topBannerList;
    private List<RoomNameplateVo> roomNameplateVoList;
    private boolean isFlowTop;

    /**
     * HomeItem's constructors chain to this one implicitly, so removing it would break them.
     */
    public HomeRoom() {
    }

    public String getBadge() {
        return badge;
    }

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public int getDefUser() {
        return defUser;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public int getItemType() {
        // When ListUtils.isEmpty reports bannerInfos empty the entry is NORMAL (2), otherwise
        // BANNER (1).
        return ListUtils.isEmpty(bannerInfos)?NORMAL:BANNER;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public List<RoomNameplateVo> getRoomNameplateVoList() {
        return roomNameplateVoList;
    }

    public List<BannerInfo> getTopBannerList() {
        return topBannerList;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public boolean isFlowTop() {
        return isFlowTop;
    }

    public boolean isHasPrettyBearId() {
        return hasPrettyBearId;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setFlowTop(boolean flowTop) {
        isFlowTop = flowTop;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasPrettyBearId(boolean hasPrettyBearId) {
        this.hasPrettyBearId = hasPrettyBearId;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public void setRoomNameplateVoList(List<RoomNameplateVo> roomNameplateVoList) {
        this.roomNameplateVoList = roomNameplateVoList;
    }

    public void setTopBannerList(List<BannerInfo> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // RoomInfo's fields go first and are read first by super(in); the order below must match
        // HomeRoom(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.gender);
        dest.writeInt(this.defUser);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.badge);
        // Booleans travel as bytes, 1 for true and 0 for false, and are read back as true for any
        // nonzero byte.
        dest.writeByte(this.hasPrettyBearId ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bannerInfos);
        // newUser is the last field written here, and HomeItem's first field, itemType, follows
        // directly after it.
        dest.writeByte(this.newUser?(byte) 1 : (byte) 0);
    }

    /**
     * Protected so that HomeItem(Parcel) can chain to it before reading its own fields.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        this.gender = in.readInt();
        this.defUser = in.readInt();
        this.erbanNo = in.readLong();
        this.badge = in.readString();
        this.hasPrettyBearId = in.readByte() != 0;
        this.bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        this.newUser = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel source) {
            return new HomeRoom(source);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };
}
