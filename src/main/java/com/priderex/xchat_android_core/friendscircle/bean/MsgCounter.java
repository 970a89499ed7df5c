/*
 * Serializable bean holding one user's three unread counts as ints, each 0 until set. No total is
 * stored, so a caller that needs one badge number adds the three itself.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 声音作品的未读互动数: @我、评论、点赞 (works/msg/counter, 39/391 推送)。
 */
public class MsgCounter implements Serializable {
    private long uid;
    private int atCount;
    private int commentCount;
    private int likeCount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public String toString() {
        // Prints the uid and all three counts. For example, uid 5 with one @ and two likes prints
        // MsgCounter{uid=5, atCount=1, commentCount=0, likeCount=2}.
        return "MsgCounter{" +
                "uid=" + uid +
                ", atCount=" + atCount +
                ", commentCount=" + commentCount +
                ", likeCount=" + likeCount +
                '}';
    }
}
