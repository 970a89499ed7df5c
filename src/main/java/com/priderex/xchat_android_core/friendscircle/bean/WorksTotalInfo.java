package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 用户的声音作品统计 (works/total)。
 */
public class WorksTotalInfo implements Serializable {
    private long uid;
    private long worksCount;
    private long likeCount;
    private long likedCount;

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

    public long getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }
}
