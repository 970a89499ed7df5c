/*
 * Carries the current user's own entry in the half-hour ranking. It holds display data such as
 * avatar, nickname, gender and room title, plus a position, a total and two further sequence
 * numbers. The class stores values through getters and setters only, with no checks or conversion.
 * An unset string stays null and an unset number stays 0.
 */
package com.priderex.xchat_android_core.room.bean;

public class RoomRankHalfHourMeInfo {

    private String avatar;
    private String charmUrl;
    /**
     * Held as an int, unlike the long used for the field of the same name in the rank row class,
     * so only int-range values fit here.
     */
    private int erbanNo;
    private String experUrl;
    private int gender;
    private String nick;
    private int nobleId;
    private String roomTitle;
    private int seqNo;
    private int totalNum;
    /**
     * charmSeq and experSeq sit beside seqNo, and nothing in this class ties them together; each
     * is set on its own.
     */
    private int charmSeq;
    private int experSeq;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public void setExperUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCharmSeq() {
        return charmSeq;
    }

    public void setCharmSeq(int charmSeq) {
        this.charmSeq = charmSeq;
    }

    public int getExperSeq() {
        return experSeq;
    }

    public void setExperSeq(int experSeq) {
        this.experSeq = experSeq;
    }
}
