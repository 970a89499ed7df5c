/*
 * Mutable serializable bean aggregating a family's profile, its leader, its members and its
 * groups. Scalar fields sit next to nested FamilyMemberInfo and FamilyGroupInfo objects, so one
 * detail payload fills a whole page. Setters store references as given, with no copying. The
 * toString method concatenates fields for logging. Any field the source omits stays at its
 * default: null, 0, 0.0 or false.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家族 (family/detail, family/userFamily ...)。
 * enterStatus: 0 未加入, 1 已加入; position: 2 族长, 1 管理员, 0 成员;
 * applyQuit/quitTime: 已申请退出家族及其生效时间。
 */
public class FamilyInfo implements Serializable {
    /**
     * familyId and id are two independent strings. Nothing here keeps them equal, so use the one
     * the calling endpoint expects.
     */
    private String familyId;
    private String id;
    private String familyName;
    private String familyIcon;
    private String background;
    private String familyNotice;
    /**
     * Stored count, not derived from members. It can differ from members.size() when only part of
     * the list is loaded.
     */
    private int memberCount;
    /**
     * Double, so fractional balances such as 10.5 are kept. Apply display rounding where it is
     * shown.
     */
    private double familyMoney;
    /**
     * Scalar leader fields exist beside the nested leader object. Either may be filled without the
     * other, so check both for null or 0 before relying on one.
     */
    private long leaderUid;
    private String leaderNick;
    /**
     * Long timestamp. It reads 0 when absent, which formats as the epoch start if not checked.
     */
    private long createTime;
    private int enterStatus;
    private int position;
    /**
     * Defaults to false. Pairs with quitTime, which stays null when no request was made.
     */
    private boolean applyQuit;
    /**
     * Kept as a string. No parsing happens here.
     */
    private String quitTime;
    /**
     * Label text carried with the data so screens need no hard-coded name. It is null if not sent.
     */
    private String moneyName;
    private FamilyMemberInfo leader;
    /**
     * Null until set. The setter stores the caller's list, so later changes to that list show
     * through here.
     */
    private List<FamilyMemberInfo> members;
    /**
     * A single group object kept separately from the groups list. The two are not linked here, so
     * updating one leaves the other unchanged.
     */
    private FamilyGroupInfo familyGroup;
    private List<FamilyGroupInfo> groups;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyIcon() {
        return familyIcon;
    }

    public void setFamilyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFamilyNotice() {
        return familyNotice;
    }

    public void setFamilyNotice(String familyNotice) {
        this.familyNotice = familyNotice;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public double getFamilyMoney() {
        return familyMoney;
    }

    public void setFamilyMoney(double familyMoney) {
        this.familyMoney = familyMoney;
    }

    public long getLeaderUid() {
        return leaderUid;
    }

    public void setLeaderUid(long leaderUid) {
        this.leaderUid = leaderUid;
    }

    public String getLeaderNick() {
        return leaderNick;
    }

    public void setLeaderNick(String leaderNick) {
        this.leaderNick = leaderNick;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEnterStatus() {
        return enterStatus;
    }

    public void setEnterStatus(int enterStatus) {
        this.enterStatus = enterStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isApplyQuit() {
        return applyQuit;
    }

    public void setApplyQuit(boolean applyQuit) {
        this.applyQuit = applyQuit;
    }

    public String getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public FamilyMemberInfo getLeader() {
        return leader;
    }

    public void setLeader(FamilyMemberInfo leader) {
        this.leader = leader;
    }

    public List<FamilyMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<FamilyMemberInfo> members) {
        this.members = members;
    }

    public FamilyGroupInfo getFamilyGroup() {
        return familyGroup;
    }

    public void setFamilyGroup(FamilyGroupInfo familyGroup) {
        this.familyGroup = familyGroup;
    }

    public List<FamilyGroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<FamilyGroupInfo> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        // Plain string concatenation for logging. Null strings print inside quotes, so a null
        // familyName shows as familyName='null'. Nested objects and lists print through their own
        // toString, so a member list shows as [..] with each element's default text.
        return "FamilyInfo{" +
                "familyId='" + familyId + '\'' +
                ", id='" + id + '\'' +
                ", familyName='" + familyName + '\'' +
                ", familyIcon='" + familyIcon + '\'' +
                ", background='" + background + '\'' +
                ", familyNotice='" + familyNotice + '\'' +
                ", memberCount=" + memberCount +
                ", familyMoney=" + familyMoney +
                ", leaderUid=" + leaderUid +
                ", leaderNick='" + leaderNick + '\'' +
                ", createTime=" + createTime +
                ", enterStatus=" + enterStatus +
                ", position=" + position +
                ", applyQuit=" + applyQuit +
                ", quitTime='" + quitTime + '\'' +
                ", leader=" + leader +
                ", members=" + members +
                ", familyGroup=" + familyGroup +
                ", groups=" + groups +
                '}';
    }
}
