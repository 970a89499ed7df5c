/*
 * Data holder for one comment on a work, or for a reply to one. A top-level comment carries
 * replies as nested CommentInfo objects in replies, while replyCount holds a count in a separate
 * field. Further replies are paged through FCApi.getReplyList with this comment's id. FCModel
 * returns lists of these from the comment, reply and barrage queries, and a single one from
 * saveComment.
 */
package com.priderex.xchat_android_core.friendscircle;

import java.util.List;

/**
 * <p> 评论信息对象 </p>
 */


public class CommentInfo {


    /**
     * id : <<评论ID>>
     * uid : <<评论用户>>
     * nick : <<用户昵称>>
     * avatar : <<用户头像>>
     * content : <<评论内容>>
     * worksId : <<作品ID>>
     * parentId : <<主评Id>>/null
     * createTime : <<评论时间>>
     * replyCount: <<评论回复数>>
     * replies:[<<子评论内容>>...]
     */

    private String id;
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Pairs with targetNick. FCApi.saveComment posts a form field of the same name, documented
     * there as the target user's uid.
     */
    private long targetUid;
    private String targetNick;
    private String content;
    private String worksId;
    private String parentId;
    private long createTime;
    /**
     * isAuthor and isLike are flags stored as received. Their setters are setAuthor and setLike,
     * not setIsAuthor and setIsLike.
     */
    private boolean isAuthor;
    private boolean isLike;
    /**
     * Not tied to isLike in this class; changing one leaves the other as it was.
     */
    private long likeCount;
    /**
     * Kept apart from replies, so it need not equal replies.size(), and it still has a value when
     * replies is null.
     */
    private long replyCount;
    /**
     * Each reply is itself a CommentInfo, so the same getters apply one level down; its own
     * replies list may be null.
     */
    private List<CommentInfo> replies;
    private long worksUid;
    /**
     * FCApi.saveComment documents the type it sends as the kind of work being commented on; this
     * field stores whatever value was received.
     */
    private int type;

    public String getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getContent() {
        return content;
    }

    public String getWorksId() {
        return worksId;
    }

    public String getParentId() {
        return parentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public boolean isLike() {
        return isLike;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public List<CommentInfo> getReplies() {
        return replies;
    }

    public long getWorksUid() {
        return worksUid;
    }

    public int getType() {
        return type;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplies(List<CommentInfo> replies) {
        this.replies = replies;
    }

    public void setWorksUid(long worksUid) {
        this.worksUid = worksUid;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Nested replies are printed through their own toString, so a deep reply tree gives a long
        // string. createTime is wrapped in quotes though it is a number, and worksUid and type are
        // not printed.
        return "CommentInfo{" +
                "id='" + id + '\'' +
                ", uid=" + uid +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", targetUid=" + targetUid +
                ", targetNick='" + targetNick + '\'' +
                ", content='" + content + '\'' +
                ", worksId='" + worksId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isAuthor=" + isAuthor +
                ", isLike=" + isLike +
                ", likeCount=" + likeCount +
                ", replyCount=" + replyCount +
                ", replies=" + replies +
                '}';
    }
}
