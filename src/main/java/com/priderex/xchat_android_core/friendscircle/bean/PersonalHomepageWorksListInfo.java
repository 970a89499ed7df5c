/*
 * Serializable bean for one work in a user's home page lists, with fewer fields than WorksInfo. It
 * has no gender, topic, address, share count, play time, follow flag, room uid, status, public
 * flag or playing state. The fields it does share with WorksInfo use the same types, so values can
 * be copied across one by one. The two classes share no parent, and neither converts to the other.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 个人主页里的一条声音作品 (works/queryByUser, works/likeList)。
 */
public class PersonalHomepageWorksListInfo implements Serializable {
    private String id;
    private long uid;
    private String nick;
    private String avatar;
    private String url;
    private String cover;
    private int duration;
    private String content;
    private int likeCount;
    private int commentCount;
    private int playCount;
    /**
     * like and likeCount are separate fields. setLike does not change likeCount, so code that
     * toggles a like must update both itself.
     */
    private boolean like;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
