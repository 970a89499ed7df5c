/*
 * Holds one recommendation record as a flat set of mutable fields, each with a plain getter and
 * setter and no logic between them, so every getter returns exactly what its setter last stored
 * and nothing is checked or derived. Two fields keep nested lists of
 * RoomRecommendInfoPanelListBean and RoomRecommendInfoTopBannerListBean by reference. With no
 * declared constructor, a new instance starts with ints and the long at 0, score at 0.0, booleans
 * false, and Strings and lists null until setters run.
 */
package com.priderex.xchat_android_core.home.bean;

import java.util.List;

public class RoomRecommendInfoDataBean {
    private int abChannelType;
    private int audioQuality;
    private String avatar;
    private String backPic;
    private String badge;
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int bannerType;
    private int calcSumDataIndex;
    private int count;
    private int displayType;
    private boolean exceptionClose;
    private int gender;
    private boolean hasAnimationEffect;
    private boolean hasKTVPriv;
    private boolean hasWholeMicroGift;
    /**
     * Boolean fields that carry an is prefix (this one, isExceptionClose and isOpenKTV) get
     * setters that drop it, so setCloseScreen writes this field and isCloseScreen() reads it back.
     */
    private boolean isCloseScreen;
    /**
     * Backing field for both isExceptionClose() and setExceptionClose, so those two methods stay
     * consistent with each other.
     */
    private boolean isExceptionClose;
    private boolean isOpenKTV;
    /**
     * Stored as an int, not a boolean, so the accessors are getIsPermitRoom and setIsPermitRoom
     * and any number passes through unchanged, not only 0 or 1.
     */
    private int isPermitRoom;
    /**
     * Also an int despite the is prefix; getIsRecom returns whatever number was set, and 0 on a
     * fresh instance.
     */
    private int isRecom;
    private String meetingName;
    private String nick;
    private int officeUser;
    private int onlineNum;
    private long openTime;
    private int operatorStatus;
    /**
     * Null until setPanelList runs; the list is kept by reference, so changes made through the
     * caller's reference or through getPanelList() show up in this bean too.
     */
    private List<RoomRecommendInfoPanelListBean> panelList;
    private int recomSeq;
    private String roomDesc;
    private int roomId;
    private String roomPwd;
    private String roomTag;
    /**
     * Defaults to 0.0 when never set, which callers cannot tell apart from a real score of zero.
     */
    private double score;
    private int seqNo;
    private String singingMusicName;
    private int skipType;
    private String skipUri;
    private int tagId;
    private String tagPict;
    private String title;
    /**
     * Same storage rule as panelList: null until set, and shared by reference with whoever passed
     * it in.
     */
    private List<RoomRecommendInfoTopBannerListBean> topBannerList;
    private int type;
    private int uid;
    private boolean valid;

    public int getAbChannelType() {
        return this.abChannelType;
    }

    public int getAudioQuality() {
        return this.audioQuality;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBackPic() {
        return this.backPic;
    }

    public String getBadge() {
        return this.badge;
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

    public int getCalcSumDataIndex() {
        return this.calcSumDataIndex;
    }

    public int getCount() {
        return this.count;
    }

    public int getDisplayType() {
        return this.displayType;
    }

    public int getGender() {
        return this.gender;
    }

    /**
     * Returns the raw int, so callers compare against numbers rather than testing true or false.
     */
    public int getIsPermitRoom() {
        return this.isPermitRoom;
    }

    public int getIsRecom() {
        return this.isRecom;
    }

    public String getMeetingName() {
        return this.meetingName;
    }

    public String getNick() {
        return this.nick;
    }

    public int getOfficeUser() {
        return this.officeUser;
    }

    public int getOnlineNum() {
        return this.onlineNum;
    }

    public long getOpenTime() {
        return this.openTime;
    }

    public int getOperatorStatus() {
        return this.operatorStatus;
    }

    /**
     * Returns the stored reference itself, not a copy; on a fresh instance it is null, so
     * iterating it without a null check throws NullPointerException.
     */
    public List<RoomRecommendInfoPanelListBean> getPanelList() {
        return this.panelList;
    }

    public int getRecomSeq() {
        return this.recomSeq;
    }

    public String getRoomDesc() {
        return this.roomDesc;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public String getRoomPwd() {
        return this.roomPwd;
    }

    public String getRoomTag() {
        return this.roomTag;
    }

    public double getScore() {
        return this.score;
    }

    public int getSeqNo() {
        return this.seqNo;
    }

    public String getSingingMusicName() {
        return this.singingMusicName;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public String getSkipUri() {
        return this.skipUri;
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getTagPict() {
        return this.tagPict;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Same as getPanelList: the live list or null, never an empty list created here.
     */
    public List<RoomRecommendInfoTopBannerListBean> getTopBannerList() {
        return this.topBannerList;
    }

    public int getType() {
        return this.type;
    }

    public int getUid() {
        return this.uid;
    }

    public boolean isCloseScreen() {
        return this.isCloseScreen;
    }

    /**
     * Reads isExceptionClose, the field that setExceptionClose writes.
     */
    public boolean isExceptionClose() {
        return this.isExceptionClose;
    }

    /**
     * Fields already named with has get accessors in the isHas form, so the property is read as
     * isHasAnimationEffect rather than hasAnimationEffect.
     */
    public boolean isHasAnimationEffect() {
        return this.hasAnimationEffect;
    }

    public boolean isHasKTVPriv() {
        return this.hasKTVPriv;
    }

    public boolean isHasWholeMicroGift() {
        return this.hasWholeMicroGift;
    }

    /**
     * Reads isOpenKTV, the same field setOpenKTV writes.
     */
    public boolean isOpenKTV() {
        return this.isOpenKTV;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setAbChannelType(int abChannelType) {
        this.abChannelType = abChannelType;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBadge(String badge) {
        this.badge = badge;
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

    public void setCalcSumDataIndex(int calcSumDataIndex) {
        this.calcSumDataIndex = calcSumDataIndex;
    }

    /**
     * The parameter name drops the prefix, but the value lands in isCloseScreen, which
     * isCloseScreen() returns.
     */
    public void setCloseScreen(boolean closeScreen) {
        this.isCloseScreen = closeScreen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Stores into isExceptionClose, so a later isExceptionClose() call returns this value; the
     * separate exceptionClose field is not touched.
     */
    public void setExceptionClose(boolean exceptionClose) {
        this.isExceptionClose = exceptionClose;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }

    public void setHasWholeMicroGift(boolean hasWholeMicroGift) {
        this.hasWholeMicroGift = hasWholeMicroGift;
    }

    /**
     * Accepts any int and stores it unchanged; no mapping to true or false happens here.
     */
    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public void setIsRecom(int isRecom) {
        this.isRecom = isRecom;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * Writes isOpenKTV; isOpenKTV() reads the same field back.
     */
    public void setOpenKTV(boolean openKTV) {
        this.isOpenKTV = openKTV;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    /**
     * Stores the argument as is, null included, so passing null makes getPanelList() return null
     * again.
     */
    public void setPanelList(List<RoomRecommendInfoPanelListBean> panelList) {
        this.panelList = panelList;
    }

    public void setRecomSeq(int recomSeq) {
        this.recomSeq = recomSeq;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list itself, null included, matching the rule for setPanelList.
     */
    public void setTopBannerList(List<RoomRecommendInfoTopBannerListBean> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
