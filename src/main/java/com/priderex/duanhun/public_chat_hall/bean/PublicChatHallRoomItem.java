/*
 * Pairs a SearchRoomInfo with a selection flag and makes the pair Parcelable, so it can be put in
 * a Bundle or Intent. writeToParcel writes the room info first and then one byte for the flag. The
 * Parcel constructor reads them back in the same order, and CREATOR calls that constructor.
 */
package com.priderex.duanhun.public_chat_hall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

public class PublicChatHallRoomItem implements Parcelable {
    /**房间搜索信息对象*/
    private SearchRoomInfo searchRoomInfo;
    /**item是否被选中*/
    private boolean isSelected;

    public PublicChatHallRoomItem() {

    }

    public SearchRoomInfo getSearchRoomInfo() {
        return searchRoomInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSearchRoomInfo(SearchRoomInfo searchRoomInfo) {
        this.searchRoomInfo = searchRoomInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static final Creator<PublicChatHallRoomItem> CREATOR = new Creator<PublicChatHallRoomItem>() {
        @Override
        public PublicChatHallRoomItem createFromParcel(Parcel in) {
            return new PublicChatHallRoomItem(in);
        }

        @Override
        public PublicChatHallRoomItem[] newArray(int size) {
            return new PublicChatHallRoomItem[size];
        }
    };
    @Override
        public int describeContents() {
            return 0;
        }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Swapping the
        // two would misread the stream.
        dest.writeParcelable(this.searchRoomInfo, flags);
        // The boolean is stored as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected PublicChatHallRoomItem(Parcel in) {
        // The class loader of SearchRoomInfo is passed so the nested Parcelable can be rebuilt.
        this.searchRoomInfo = in.readParcelable(SearchRoomInfo.class.getClassLoader());
        // Any nonzero byte is read back as true.
        this.isSelected = in.readByte() != 0;
    }
}
