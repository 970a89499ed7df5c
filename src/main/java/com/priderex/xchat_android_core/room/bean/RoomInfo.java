/*
 * Holds one room's details as a mutable bean that can move between Android components as a
 * Parcelable or be stored with Java serialization. It nests a background bean that works the same
 * way. writeToParcel and the protected Parcel constructor move a fixed subset of the fields in one
 * shared order, and CREATOR calls that constructor to rebuild an instance, so those two lists must
 * always change together. Most state is plain fields, many public and also wrapped by getters and
 * setters. isPermitRoom() and the two online count helpers add small bits of logic on top.
 */
package com.priderex.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 类描述：房间基本信息
 */
public class RoomInfo implements Parcelable, Serializable {
    //房间类型1=竞拍厅
    public final static int ROOMTYPE_AUCTION = 1;
    //房间类型2=轻聊厅
    public final static int ROOMTYPE_LIGHT_CHAT = 2;
    //房间类型3=homeParty
    public final static int ROOMTYPE_HOME_PARTY = 3;

    public int abChannelType;
    /**
     * Public, but also reached through setOpenKTV and isOpenKTV; it crosses the Parcel as a
     * one-byte flag, 1 for true and 0 for false.
     */
    public boolean isOpenKTV;

    private long uid;//房主uid
    /**
     * Written to the Parcel as an int right after uid, and read back in that same slot.
     */
    private int officeUser;
    //房间id
    public long roomId;
    //房间名称
    public String title;
    //房间头像
    public String avatar;
    //房间名昵称
    private String nick;
    /**
     * 聊天室类型
     */
    private int type;
    private String roomDesc;
    //房间背景图
    public String backPic;
    //取值为1或3时 isPermitRoom() 返回 true
    private byte isPermitRoom = 1;
    //房间是否有效
    private boolean valid;
    /**
     * 当前用户在该房间角色状态
     */
    private int operatorStatus;
    // 是否有背景动画
    private boolean hasAnimationEffect;
    // 房间音质
    private int audioQuality;
     /**
      * Public, and also wrapped by isHasDragonGame and setHasDragonGame; toString prints it, but
      * writeToParcel does not write it, so a copy rebuilt from a Parcel holds false.
      */
     public boolean hasDragonGame;
    //是否打开宝箱开关功能
    public boolean openBoxSwitch;
    //打开宝箱开关等级
    public int openBoxSwitchLevelNo;
    //宝箱进场图片(蒙层)
    public String openBoxEnterImage;
    // 房间标签
    private String roomTag;
    /**
     * Public, though also wrapped by getTagId and setTagId; it is parcelled as an int right after
     * roomTag.
     */
    public int tagId;
    public String tagPict;
    // 查询房间返回的人数
    public int onlineNum;
    //是否是推荐房间
    private byte isRecom;
    //关屏状态
    private boolean isCloseScreen;
    /**
     * Integer flag kept apart from the boolean isCloseScreen; neither value is derived from the
     * other in this class.
     */
    public int closeScreenFlag;
    public int hideFlag;

    //是否房间有签到有礼游戏
    public boolean hasLuckGame;
    //是否显示礼物价值
    private boolean showGiftValue;
    //房间是否离线
    public boolean leaveMode;
    //直播间背景
    private BackgroundBean background;
    //是否开启挂麦状态
    private boolean awayMode;
    //挂麦状态的麦位
    private Integer awayPosition;
    //正在播放的歌名
    private String singingMusicName;
    //房间简介
    private String introduction;
    //房间推荐序
    public int recomSeq;
    //当前房间人数
    public int count;
    //是否有KTV模块权限
    public boolean hasKTVPriv;
    //房间铭牌图
    private String roomNameplatePic;
    //是否认证
    private boolean isCertified;
    //房间模式
    public int roomModeType;
    public int calcSumDataIndex;
    //是否异常下麦
    public boolean isExceptionClose;
    //是否开启走心模式
    public boolean isPureMode;
    //性别
    public int gender;
    /**
     * Separate field from isExceptionClose above; setting one leaves the other unchanged.
     */
    public boolean exceptionClose;
    public int officialRoom;
    private String meetingName;
    //房间密码
    private String roomPwd;
    //房间是否开启了游戏
    public boolean isOpenGame;

    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }

    public void setOpenKTV(boolean isOpenKTV) {
        this.isOpenKTV = isOpenKTV;
    }

    public boolean isOpenKTV() {
        return isOpenKTV;
    }

    /**
     * Returns the raw stored byte; isPermitRoom() gives its yes/no meaning, where any value other
     * than 1 or 3 counts as not permitted.
     */
    public byte getIsPermitRoom() {
        return isPermitRoom;
    }

    /**
     * Stores any byte without checks. The field is not written to the Parcel, so a copy rebuilt
     * from a Parcel starts again at the initial 1.
     */
    public void setIsPermitRoom(byte isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    /**
     * Raw byte that is copied unchanged through the Parcel, so any value survives, not only 0 or
     * 1.
     */
    public byte getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    /**
     * Returns the stored reference, which stays null until setBackground runs. The Parcel path
     * does not carry it, but Java serialization can, because BackgroundBean is also Serializable.
     */
    public BackgroundBean getBackground() {
        return background;
    }

    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public String getTagPict() {
        return tagPict;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public int getTagId() {
        return tagId;
    }


    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public boolean isShowGiftValue() {
        return showGiftValue;
    }

    public void setShowGiftValue(boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public void setAwayMode(boolean awayMode) {
        this.awayMode = awayMode;
    }

    /**
     * Null means no away position is set; writeToParcel writes a presence flag so that null
     * survives a Parcel round trip.
     */
    public Integer getAwayPosition() {
        return awayPosition;
    }

    /**
     * Accepts null, which clears the position.
     */
    public void setAwayPosition(Integer awayPosition) {
        this.awayPosition = awayPosition;
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    /**
     * Pre-increments and returns the new count: with onlineNum at 5 it becomes 6 and returns 6.
     */
    public int increaseOnlineNum() {
        return ++onlineNum;
    }

    /**
     * Same pattern downward with no floor: with onlineNum at 0 it becomes -1 and returns -1.
     */
    public int decreaseOnlineNum() {
        return --onlineNum;
    }

    /**
     * Starts true because the field's initial value is 1. Setting 0 or 2 makes it false, and
     * setting 3 makes it true again.
     */
    public boolean isPermitRoom() {
        return isPermitRoom == 1 || isPermitRoom == 3;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public boolean isHasKTVPriv() {
        return hasKTVPriv;
    }

    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }


    /**
     * Concatenates most fields for logging; the background part comes from
     * BackgroundBean.toString, and any null field prints as the word null.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "uid=" + uid +
                ", officeUser=" + officeUser +
                ", roomId=" + roomId +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", type=" + type +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", isPermitRoom=" + isPermitRoom +
                ", valid=" + valid +
                ", operatorStatus=" + operatorStatus +
                ", hasAnimationEffect=" + hasAnimationEffect +
                ", audioQuality=" + audioQuality +
                ", isCloseScreen=" + isCloseScreen +
                ", hasDragonGame=" + hasDragonGame +
                ", hasLuckGame=" + hasLuckGame +
                ", hasKTVPriv=" + hasKTVPriv +
                ", isOpenKTV=" + isOpenKTV +
                ", showGiftValue=" + showGiftValue +
                ", awayMode=" + awayMode +
                ", awayPosition=" + awayPosition +
                ", singingMusicName='" + singingMusicName + '\'' +
                ", meetingName='" + meetingName + '\'' +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", onlineNum=" + onlineNum +
                ", isRecom=" + isRecom +
                ", background=" + background +
                ", introduction='" + introduction + '\'' +
                ", isCertified=" + isCertified +
                ", roomNameplatePic='" + roomNameplatePic + '\'' +
                ", openBoxSwitch=" + openBoxSwitch +
                ", openBoxSwitchLevelNo=" + openBoxSwitchLevelNo +
                ", openBoxEnterImage='" + openBoxEnterImage + '\'' +
                '}';
    }

    /**
     * Leaves every field at its default or initialiser, so isPermitRoom holds 1 and isPermitRoom()
     * reports true until changed.
     */
    public RoomInfo() {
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

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }


    public boolean isHasDragonGame() {
        return hasDragonGame;
    }

    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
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

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }


    public String getOpenBoxEnterImage() {
        return openBoxEnterImage;
    }

    public void setOpenBoxEnterImage(String openBoxEnterImage) {
        this.openBoxEnterImage = openBoxEnterImage;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public boolean isValid() {
        return valid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public boolean isHasLuckGame() {
        return hasLuckGame;
    }

    public void setHasLuckGame(boolean hasLuckGame) {
        this.hasLuckGame = hasLuckGame;
    }

    public boolean isAwayMode() {
        return awayMode;
    }

    public int getOpenBoxSwitchLevelNo() {
        return openBoxSwitchLevelNo;
    }

    public void setOpenBoxSwitchLevelNo(int openBoxSwitchLevelNo) {
        this.openBoxSwitchLevelNo = openBoxSwitchLevelNo;
    }

    public boolean isOpenBoxSwitch() {
        return openBoxSwitch;
    }

    public void setOpenBoxSwitch(boolean openBoxSwitch) {
        this.openBoxSwitch = openBoxSwitch;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public void setCertified(boolean certified) {
        isCertified = certified;
    }

    public String getRoomNameplatePic() {
        return roomNameplatePic;
    }

    public void setRoomNameplatePic(String roomNameplatePic) {
        this.roomNameplatePic = roomNameplatePic;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed subset of fields in a fixed order. The Parcel constructor reads them back by
     * position, so a field added, removed or moved here must change there in the same place.
     * Fields not written, such as background, introduction or hasDragonGame, come back at their
     * defaults in the rebuilt copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.officeUser);
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.roomDesc);
        dest.writeString(this.backPic);
        dest.writeString(this.nick);
        // Each boolean goes out as one byte, 1 for true and 0 for false, matching the != 0 checks
        // on read.
        dest.writeByte((byte) (this.valid ? 1 : 0));
        dest.writeByte((byte) (this.hasAnimationEffect ? 1 : 0));
        dest.writeInt(this.operatorStatus);
        dest.writeString(this.meetingName);
        dest.writeString(this.roomPwd);
        dest.writeString(this.roomTag);
        dest.writeInt(this.tagId);
        dest.writeInt(this.audioQuality);
        dest.writeString(this.tagPict);
        dest.writeInt(this.onlineNum);
        // Written as the raw byte rather than as a 1/0 flag, so a value like 3 passes through
        // unchanged.
        dest.writeByte(this.isRecom);
        dest.writeByte((byte) (this.isOpenKTV ? 1 : 0));
        dest.writeByte((byte) (this.showGiftValue ? 1 : 0));
        dest.writeByte((byte) (this.hasKTVPriv ? 1 : 0));
        dest.writeByte((byte) (this.awayMode ? 1 : 0));
        dest.writeByte((byte) (this.isCertified ? 1 : 0));
        // 标记麦位是否写入，读取时据此判断
        dest.writeByte((byte) (awayPosition != null ? 1 : 0));
        // The int is written only when present, because writeInt unboxes the Integer and would
        // throw on null; the reader skips the int when the flag is 0.
        if (awayPosition != null) {
            dest.writeInt(awayPosition);
        }

        // These two strings follow the optional int, so the reader must first consume the flag
        // and, if the flag is set, the int; otherwise every later value shifts.
        dest.writeString(this.avatar);
        dest.writeString(this.roomNameplatePic);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so any mismatch would place values in the wrong fields.
     */
    protected RoomInfo(Parcel in) {
        this.uid = in.readLong();
        this.officeUser = in.readInt();
        this.roomId = in.readLong();
        this.title = in.readString();
        this.type = in.readInt();
        this.roomDesc = in.readString();
        this.backPic = in.readString();
        this.nick = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true restores it.
        this.valid = in.readByte() != 0;
        this.hasAnimationEffect = in.readByte() != 0;
        this.operatorStatus = in.readInt();
        this.meetingName = in.readString();
        this.roomPwd = in.readString();
        this.roomTag = in.readString();
        this.tagId = in.readInt();
        this.audioQuality = in.readInt();
        this.tagPict = in.readString();
        this.onlineNum = in.readInt();
        this.isRecom = in.readByte();
        this.isOpenKTV = in.readByte() != 0;
        this.showGiftValue = in.readByte() != 0;
        this.hasKTVPriv = in.readByte() != 0;
        this.awayMode = in.readByte() != 0;
        this.isCertified = in.readByte() != 0;
        // The flag byte is read first as the condition; when it is nonzero the int that follows is
        // read, otherwise the result is null. Mixing int and null makes the conditional an
        // Integer, so the null branch assigns null without unboxing.
        this.awayPosition = in.readByte() != 0 ? in.readInt() : null;
        this.avatar = in.readString();
        this.roomNameplatePic = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel hands the Parcel
     * to the protected constructor, and newArray allocates a typed array whose slots start as
     * null.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /**
     * 房间背景
     */
    public static class BackgroundBean implements Parcelable, Serializable {

        /**
         * Fields of one background item: identity and display data, three price values, a label,
         * limit text, a day count and status values; writeToParcel writes all 16 of them.
         */
        private int id;
        private String name;
        private String icon;
        private String pic;
        private int originalPrice;
        private int price;
        private int renewPrice;
        private String effect;
        private int labelType;
        private String limitDesc;
        private int days;
        /**
         * Reached through two accessor pairs, isIsFree/setIsFree and isFree/setFree, which read
         * and write this same field.
         */
        private boolean isFree;
        private boolean used;
        private int enable;
        private int status;
        /**
         * Stored as an int, whereas RoomInfo keeps its own uid as a long.
         */
        private int uid;

        /**
         * Reads the 16 values in the same order writeToParcel writes them; CREATOR below is its
         * only caller in this class.
         */
        protected BackgroundBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            icon = in.readString();
            pic = in.readString();
            originalPrice = in.readInt();
            price = in.readInt();
            renewPrice = in.readInt();
            effect = in.readString();
            labelType = in.readInt();
            limitDesc = in.readString();
            days = in.readInt();
            isFree = in.readByte() != 0;
            used = in.readByte() != 0;
            enable = in.readInt();
            status = in.readInt();
            uid = in.readInt();
        }

        /**
         * Static factory Android uses for this nested type: createFromParcel delegates to the
         * Parcel constructor, and newArray makes a typed array of null slots.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getRenewPrice() {
            return renewPrice;
        }

        public void setRenewPrice(int renewPrice) {
            this.renewPrice = renewPrice;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public int getLabelType() {
            return labelType;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * Second getter and setter pair for the isFree field, so a change made through either pair
         * is seen by the other.
         */
        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        /**
         * Prints all 16 fields; RoomInfo.toString embeds this string for its background entry.
         */
        @Override
        public String toString() {
            return "BackgroundBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    ", originalPrice=" + originalPrice +
                    ", price=" + price +
                    ", renewPrice=" + renewPrice +
                    ", effect='" + effect + '\'' +
                    ", labelType=" + labelType +
                    ", limitDesc='" + limitDesc + '\'' +
                    ", days=" + days +
                    ", isFree=" + isFree +
                    ", used=" + used +
                    ", enable=" + enable +
                    ", status=" + status +
                    ", uid=" + uid +
                    '}';
        }

        /**
         * No file descriptors are written, so this returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 16 fields, with booleans as 1/0 bytes that are read back with != 0; the order
         * must stay matched to the constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.pic);
            dest.writeInt(this.originalPrice);
            dest.writeInt(this.price);
            dest.writeInt(this.renewPrice);
            dest.writeString(this.effect);
            dest.writeInt(this.labelType);
            dest.writeString(this.limitDesc);
            dest.writeInt(this.days);
            dest.writeByte((byte) (this.isFree ? 1 : 0));
            dest.writeByte((byte) (this.used ? 1 : 0));
            dest.writeInt(this.enable);
            dest.writeInt(this.status);
            dest.writeInt(this.uid);
        }
    }
}
