/*
 * Mutable serializable bean for one ranking row, with getters and setters only. Unset fields read
 * null or 0, so a missing seqNo shows as rank 0.
 */
package com.priderex.xchat_android_core.family.bean.response;

import java.io.Serializable;

/**
 * 家族排行榜的一项 (family/charm/rank): seqNo 名次, charm 魅力值。
 */
public class RankingFamilyInfo implements Serializable {
    /**
     * id and familyId are distinct strings. Nothing ties them together here, so pick the one the
     * target call expects.
     */
    private String id;
    private String familyId;
    private String familyName;
    private String familyIcon;
    /**
     * Int count taken as supplied and not derived from any list.
     */
    private int memberCount;
    /**
     * Long, so very large charm totals beyond 2,147,483,647 still fit.
     */
    private long charm;
    /**
     * Rank as sent. The list is not sorted by it here, so order comes from the source.
     */
    private int seqNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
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

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getCharm() {
        return charm;
    }

    public void setCharm(long charm) {
        this.charm = charm;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
