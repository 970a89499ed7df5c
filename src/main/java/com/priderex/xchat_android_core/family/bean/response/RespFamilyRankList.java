/*
 * Serializable wrapper around one list of ranking rows. Order is whatever the setter received.
 */
package com.priderex.xchat_android_core.family.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 家族排行榜 (family/charm/rank)。
 */
public class RespFamilyRankList implements Serializable {
    /**
     * Null until set. The setter stores the caller's list directly.
     */
    private List<RankingFamilyInfo> familys;

    public List<RankingFamilyInfo> getFamilys() {
        return familys;
    }

    public void setFamilys(List<RankingFamilyInfo> familys) {
        this.familys = familys;
    }
}
