/*
 * Holds one room's home-screen record as mutable state: room identity and settings, owner details,
 * a nested list of RoomHomeInfoTopBannerListBean banners, a nested list of RoomNameplateVo, and
 * one banner's fields stored flat on the room itself. Every getter returns its field as stored and
 * every setter overwrites it, with no checks, so nothing ties the flat banner fields to the
 * entries of topBannerList. toString is the only method with logic; it concatenates nearly every
 * field into one line.
 */
package com.priderex.xchat_android_core.home.bean;

import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;

import java.util.List;

public class RoomHomeInfoDataBean {
    
    /**
     * roomId : 10000
     * title : 语音
     * type : 3
     * meetingName : null
     * valid : false
     * operatorStatus : 0
     * avatar :
     * roomDesc : 对心情的创新玩法
     * backPic :
     * openTime : 1614420804000
     * onlineNum : 1
     * abChannelType : 12000466
     * roomPwd : null
     * roomTag : 音乐
     * calcSumDataIndex : 2
     * tagId : null
     * tagPict : null
     * recomSeq : null
     * isPermitRoom : 0
     * isRecom : 1
     * count : 0
     * audioQuality: 1 代表高音质, 2代表低音质
     * isCloseScreen：是否开启关闭屏幕
     * hasKTVPriv : K歌主持人权限
     * isOpenKTV : 是否打开K歌房间
     * hasWholeMicroGift : 全麦礼物
     * isExceptionClose：是否异常关闭
     * exceptionClose:房间冻结
     * gender:房间主人的性别
     * nick:房间用户姓名
     * score：房间频次
     * hasDragonGame：true 开启龙舟游戏，false未开启
     * topBannerList ：活动列表Banner
     * bannerId :活动ID
     * bannerName :活动名称
     * bannerPic :活动图片
     * skipType :跳转类型1：跳游戏链接2：跳webView
     * skipUri :跳转链接
     * seqNo :活动排序 数值越小排序越靠前
     * bannerType : 活动类型
     * displayType : 活动展示类型1：固定展示类型2：权重展示类型
     *
     */
    
    
    private int uid;
    private int officeUser;
    private int roomId;
    private String title;
    private int type;
    private String meetingName;
    /**
     * valid is a primitive boolean, so a fresh object reports false until setValid(true) is
     * called.
     */
    private boolean valid;
    private int operatorStatus;//0未激活 1未认证 2正常
    private String avatar;
    private String roomDesc;
    private String backPic;
    private long openTime;
    private int onlineNum;
    private int abChannelType;
    private String roomPwd;
    private String roomTag;
    private int calcSumDataIndex;
    /**
     * tagId and recomSeq are int although the note above shows null for them. An unset value
     * therefore reads as 0, which a caller cannot tell apart from a real 0.
     */
    private int tagId;
    private String tagPict;
    private int recomSeq;
    /**
     * isPermitRoom and isRecom are int flags, not booleans, so callers compare against 1 rather
     * than testing truth; any other value is stored as given.
     */
    private int isPermitRoom;//0:否，1:是
    private int isRecom;//0:否，1:是
    private int count;
    /**
     * Read through isHasAnimationEffect(). Like the other has-prefixed flags, its getter adds an
     * is prefix instead of replacing has.
     */
    private boolean hasAnimationEffect;

    private int audioQuality;//1 代表高音质, 2代表低音质
    /**
     * Fields whose names start with is get a getter of the same name (isCloseScreen()) and a
     * setter that drops the prefix (setCloseScreen), so a rename here must be matched in both
     * accessors. isOpenKTV, isExceptionClose and isFlowTop follow the same pattern.
     */
    private boolean isCloseScreen;//是否开启关闭屏幕
    
    private boolean hasKTVPriv;
    private boolean isOpenKTV;
    private boolean hasWholeMicroGift;
    /**
     * setExceptionClose and isExceptionClose() both read and write this field.
     */
    private boolean isExceptionClose;
    private boolean exceptionClose;

    private int gender;
    private String nick;
    /**
     * score is a double, so toString prints it in Java's double format, for example 3.0 rather
     * than 3.
     */
    private double score;
    private boolean hasDragonGame;
    /**
     * getRoomNameplateVoList returns this exact list reference, so a caller that adds or removes
     * items changes this object. It stays null until setRoomNameplateVoList is called.
     */
    private List<RoomNameplateVo> roomNameplateVoList;

    /**
     * Shares the same reference behaviour as roomNameplateVoList. Its elements are
     * RoomHomeInfoTopBannerListBean, which declares only an eight-argument constructor.
     */
    private List<RoomHomeInfoTopBannerListBean> topBannerList;

    private boolean isFlowTop;//是否置顶
    /**
     * These flat banner fields repeat the names of RoomHomeInfoTopBannerListBean's fields,
     * displayType included, but they are set independently. Setting one here changes no list
     * entry, and changing a list entry changes nothing here.
     */
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;
    private int seqNo;
    private int bannerType;
    private int displayType;

    public int getAbChannelType() {
        return abChannelType;
    }
    public int getAudioQuality() {
        return audioQuality;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getBackPic() {
        return backPic;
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
    public int getCalcSumDataIndex() {
        return calcSumDataIndex;
    }
    public int getCount() {
        return count;
    }
    public int getDisplayType() {
        return displayType;
    }
    public int getGender() {
        return gender;
    }
    public int getIsPermitRoom() {
        return isPermitRoom;
    }
    public int getIsRecom() {
        return isRecom;
    }
    public String getMeetingName() {
        return meetingName;
    }
    public String getNick() {
        return nick;
    }
    public int getOfficeUser() {
        return officeUser;
    }
    public int getOnlineNum() {
        return onlineNum;
    }
    public long getOpenTime() {
        return openTime;
    }
    public int getOperatorStatus() {
        return operatorStatus;
    }
    public int getRecomSeq() {
        return recomSeq;
    }
    public String getRoomDesc() {
        return roomDesc;
    }
    public int getRoomId() {
        return roomId;
    }
    public List<RoomNameplateVo> getRoomNameplateVoList() {
        return roomNameplateVoList;
    }
    public String getRoomPwd() {
        return roomPwd;
    }
    public String getRoomTag() {
        return roomTag;
    }
    public double getScore() {
        return score;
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
    public int getTagId() {
        return tagId;
    }
    public String getTagPict() {
        return tagPict;
    }
    public String getTitle() {
        return title;
    }
    public List<RoomHomeInfoTopBannerListBean> getTopBannerList() {
        return topBannerList;
    }
    public int getType() {
        return type;
    }
    public int getUid() {
        return uid;
    }
    public boolean isCloseScreen() {
        return isCloseScreen;
    }
    public boolean isExceptionClose() {
        return isExceptionClose;
    }
    public boolean isFlowTop() {
        return isFlowTop;
    }
    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }
    public boolean isHasDragonGame() {
        return hasDragonGame;
    }
    public boolean isHasKTVPriv() {
        return hasKTVPriv;
    }
    public boolean isHasWholeMicroGift() {
        return hasWholeMicroGift;
    }
    public boolean isOpenKTV() {
        return isOpenKTV;
    }
    public boolean isValid() {
        return valid;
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
     * Assigns without this. because the parameter name closeScreen differs from the field name
     * isCloseScreen.
     */
    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
    /**
     * Writes isExceptionClose, the field that isExceptionClose() reads back.
     */
    public void setExceptionClose(boolean exceptionClose) {
        isExceptionClose = exceptionClose;
    }
    public void setFlowTop(boolean flowTop) {
        isFlowTop = flowTop;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }
    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }
    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }
    public void setHasWholeMicroGift(boolean hasWholeMicroGift) {
        this.hasWholeMicroGift = hasWholeMicroGift;
    }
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
    public void setOpenKTV(boolean openKTV) {
        isOpenKTV = openKTV;
    }
    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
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
    public void setRoomNameplateVoList(List<RoomNameplateVo> roomNameplateVoList) {
        this.roomNameplateVoList = roomNameplateVoList;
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
    public void setTopBannerList(List<RoomHomeInfoTopBannerListBean> topBannerList) {
        this.topBannerList = topBannerList;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * uid is an int here, while RoomNewUserInfo keeps uid as long. Copying a uid from there into
     * setUid needs a narrowing cast, which keeps only the low 32 bits.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Prints fields in declaration order, with two exceptions: isFlowTop is moved to the end and
     * roomNameplateVoList is left out. A newly added field appears here only if it is added by
     * hand.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null prints as the text null inside
        // them, as in title='null'. On an otherwise fresh object with roomId 10000, the output
        // starts RoomHomeInfoDataBean{uid=0, officeUser=0, roomId=10000. topBannerList prints
        // through List.toString, which calls each element's toString;
        // RoomHomeInfoTopBannerListBean inherits Object's, giving its class name and hash code.
        return "RoomHomeInfoDataBean{" +
                "uid=" + uid +
                ", officeUser=" + officeUser +
                ", roomId=" + roomId +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", meetingName='" + meetingName + '\'' +
                ", valid=" + valid +
                ", operatorStatus=" + operatorStatus +
                ", avatar='" + avatar + '\'' +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", openTime=" + openTime +
                ", onlineNum=" + onlineNum +
                ", abChannelType=" + abChannelType +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", calcSumDataIndex=" + calcSumDataIndex +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", recomSeq=" + recomSeq +
                ", isPermitRoom=" + isPermitRoom +
                ", isRecom=" + isRecom +
                ", count=" + count +
                ", hasAnimationEffect=" + hasAnimationEffect +
                ", audioQuality=" + audioQuality +
                ", isCloseScreen=" + isCloseScreen +
                ", hasKTVPriv=" + hasKTVPriv +
                ", isOpenKTV=" + isOpenKTV +
                ", hasWholeMicroGift=" + hasWholeMicroGift +
                ", isExceptionClose=" + isExceptionClose +
                ", exceptionClose=" + exceptionClose +
                ", gender=" + gender +
                ", nick='" + nick + '\'' +
                ", score=" + score +
                ", hasDragonGame=" + hasDragonGame +
                ", topBannerList=" + topBannerList +
                ", bannerId=" + bannerId +
                ", bannerName='" + bannerName + '\'' +
                ", bannerPic='" + bannerPic + '\'' +
                ", skipType=" + skipType +
                ", skipUri='" + skipUri + '\'' +
                ", seqNo=" + seqNo +
                ", bannerType=" + bannerType +
                ", displayType=" + displayType +
                ", isFlowTop=" + isFlowTop +
                '}';
    }
}
