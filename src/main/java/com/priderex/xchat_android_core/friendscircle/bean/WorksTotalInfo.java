/*
 * Serializable bean with a user id and three long counters, each 0 until set.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 用户的声音作品统计 (works/total): 作品数、作品获赞数、点赞过的作品数。
 */
public class WorksTotalInfo implements Serializable {
    private long uid;
    private long worksCount;
    /**
     * These counters are longs, unlike the int counts in WorksInfo and
     * PersonalHomepageWorksListInfo, so copying one into those classes narrows it.
     */
    private long likeCount;
    private long likeWorksCount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(long worksCount) {
        this.worksCount = worksCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getLikeWorksCount() {
        return likeWorksCount;
    }

    public void setLikeWorksCount(long likeWorksCount) {
        this.likeWorksCount = likeWorksCount;
    }
}
