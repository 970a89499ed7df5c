package com.priderex.xchat_android_core.praise.event;

/**
 * 关注 (点赞) 或取消关注的结果: 成功时带 isPraise (true 关注, false 取消) 与对方 uid, 失败时带 error。
 */
public class PraiseEvent {
    private boolean isPraise;
    private long likedUid;
    private String error;

    public PraiseEvent(boolean isPraise, long likedUid) {
        this.isPraise = isPraise;
        this.likedUid = likedUid;
    }

    public PraiseEvent(String error) {
        this.error = error;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public long getLikedUid() {
        return likedUid;
    }

    public String getError() {
        return error;
    }
}
