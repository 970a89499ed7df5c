/*
 * Holds one ranking entry as plain mutable state: eighteen private fields, each with a getter that
 * returns the field unchanged and a setter that overwrites it, with no validation, defaults or
 * derived values. The numeric and flag fields are boxed (Long, Integer, Byte, Boolean), so they
 * read as null until set. The exceptions are seqNo and totalNum, which are primitives and read as
 * 0 and 0.0 on a fresh object.
 */
package com.priderex.xchat_android_core.home.bean;

import android.support.annotation.Keep;

@Keep
public class RankVo {
    private String avatar;
    /**
     * Boxed id: getBearId returns null when it was never set, and unboxing that null into a long
     * throws NullPointerException. The same holds for charmSeq, experSeq, gender, nobleId,
     * rankHide and uid.
     */
    private Long bearId;
    private Integer charmSeq;
    private String charmUrl;
    private Integer experSeq;
    private String experUrl;
    private Byte gender;
    private Boolean hasPrettyNo;
    private String nick;
    private Integer nobleId;
    private String nobleName;
    private String rankDay;
    private Byte rankHide;
    private String roomTitle;
    /**
     * seqNo and totalNum are primitives, so unlike the boxed fields they cannot carry null and
     * read as 0 and 0.0 until their setters run.
     */
    private int seqNo;
    private double totalNum;
    private Long uid;
    private String updateTime;

    public String getAvatar() {
        return avatar;
    }

    public Long getBearId() {
        return bearId;
    }

    public Integer getCharmSeq() {
        return charmSeq;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public Integer getExperSeq() {
        return experSeq;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public Byte getGender() {
        return gender;
    }

    /**
     * Returns the Boolean as stored. A caller writing if (vo.getHasPrettyNo()) gets a
     * NullPointerException when the value was never set, while
     * Boolean.TRUE.equals(vo.getHasPrettyNo()) treats null as false.
     */
    public Boolean getHasPrettyNo() {
        return hasPrettyNo;
    }

    public String getNick() {
        return nick;
    }

    public Integer getNobleId() {
        return nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    public String getRankDay() {
        return rankDay;
    }

    public Byte getRankHide() {
        return rankHide;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public double getTotalNum() {
        return totalNum;
    }

    public Long getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBearId(Long bearId) {
        this.bearId = bearId;
    }

    public void setCharmSeq(Integer charmSeq) {
        this.charmSeq = charmSeq;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public void setExperSeq(Integer experSeq) {
        this.experSeq = experSeq;
    }

    public void setExperUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public void setHasPrettyNo(Boolean hasPrettyNo) {
        this.hasPrettyNo = hasPrettyNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(Integer nobleId) {
        this.nobleId = nobleId;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public void setRankDay(String rankDay) {
        this.rankDay = rankDay;
    }

    public void setRankHide(Byte rankHide) {
        this.rankHide = rankHide;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setTotalNum(double totalNum) {
        this.totalNum = totalNum;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
