/*
 * Holds one search hit: a user's profile fields plus the room fields shown with it. It flattens
 * them into an Android Parcel so the object can be passed between components. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order and with the same types,
 * because a Parcel holds only raw values with no names. CREATOR is how Android rebuilds these
 * objects, one at a time or as an empty array.
 */
package com.priderex.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 搜索结果 (api/web/search/key, api/web/fans/search/fans): 用户, 有房间时带房间信息;
 * onRoomUid 是他此刻所在房间的房主 uid (0 表示不在房间)。
 */
public class SearchRoomInfo implements Parcelable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private String userDesc;
    private int defUser;
    private boolean newUser;
    private List<String> userTagList;
    private long roomId;
    private String title;
    private int onlineNum;
    private boolean valid;
    private String roomPwd;
    private String tagPict;
    private String roomTag;
    private int type;
    private long onRoomUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public List<String> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getTagPict() {
        return tagPict;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOnRoomUid() {
        return onRoomUid;
    }

    public void setOnRoomUid(long onRoomUid) {
        this.onRoomUid = onRoomUid;
    }

    /**
     * Declared explicitly because declaring the Parcel constructor removes the implicit
     * no-argument one used to build objects directly.
     */
    public SearchRoomInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both, or every later value is read from the wrong bytes.
     */
    protected SearchRoomInfo(Parcel in) {
        this.uid = in.readLong();
        this.erbanNo = in.readLong();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.birth = in.readLong();
        this.userDesc = in.readString();
        this.defUser = in.readInt();
        // Booleans travel as one byte: a 1 from writeToParcel reads back as true, a 0 as false.
        this.newUser = in.readByte() != 0;
        // Paired with writeStringList. A null list written there comes back as null, and an empty
        // one as an empty ArrayList.
        this.userTagList = in.createStringArrayList();
        this.roomId = in.readLong();
        this.title = in.readString();
        this.onlineNum = in.readInt();
        this.valid = in.readByte() != 0;
        this.roomPwd = in.readString();
        this.tagPict = in.readString();
        this.roomTag = in.readString();
        this.type = in.readInt();
        this.onRoomUid = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeLong(this.erbanNo);
        // writeString accepts null and readString returns it as null, so an unset nick or avatar
        // survives the round trip.
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeLong(this.birth);
        dest.writeString(this.userDesc);
        dest.writeInt(this.defUser);
        dest.writeByte(this.newUser ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.userTagList);
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeInt(this.onlineNum);
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomPwd);
        dest.writeString(this.tagPict);
        dest.writeString(this.roomTag);
        dest.writeInt(this.type);
        dest.writeLong(this.onRoomUid);
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to make an empty typed
     * array. The field must be public static and named CREATOR.
     */
    public static final Creator<SearchRoomInfo> CREATOR = new Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel source) {
            return new SearchRoomInfo(source);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            // The elements stay null until Android fills them.
            return new SearchRoomInfo[size];
        }
    };
}
