/*
 * Event that pairs a user id with a liked flag; its fields are public and non-final, so the
 * getters and direct field access always see the same values.
 */
package com.priderex.xchat_android_core.praise.event;

/**
 * 查询结果: 是否已关注 (点赞) 了 likedUid。
 */
public class IsLikedEvent {
    public boolean isLiked;
    public long likedUid;

    public IsLikedEvent(boolean isLiked, long likedUid) {
        this.isLiked = isLiked;
        this.likedUid = likedUid;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public long getLikedUid() {
        return likedUid;
    }
}
