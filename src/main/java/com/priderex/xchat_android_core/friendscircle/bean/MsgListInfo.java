/*
 * Serializable bean for one interaction message. It records who caused it (source uid, nick,
 * avatar), what it points at (refType, worksId, cover), its text, when it happened and whether the
 * work has been removed. It has no logic; every field simply holds what was set.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

import java.io.Serializable;

/**
 * 声音作品的互动消息 (works/msg/list, 按 type 查: 1 赞, 2 @我, 3 评论): refType 1 作品, 2 评论;
 * refIsDeleted: 作品已删除。
 */
public class MsgListInfo implements Serializable {
    /**
     * The message id is a long, while worksId is a String, matching the String id of WorksInfo.
     */
    private long id;
    private long sourceUid;
    private String sourceNick;
    private String sourceAvatar;
    /**
     * refType is a plain int with no constants or checks here, so any value the server sends is
     * stored as is.
     */
    private int refType;
    private String content;
    private String worksId;
    private String cover;
    private long createTime;
    /**
     * Defaults to false, so a message parsed without this field treats the work as still present.
     * The getter keeps the field name behind an is prefix: isRefIsDeleted.
     */
    private boolean refIsDeleted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    public void setSourceUid(long sourceUid) {
        this.sourceUid = sourceUid;
    }

    public String getSourceNick() {
        return sourceNick;
    }

    public void setSourceNick(String sourceNick) {
        this.sourceNick = sourceNick;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public void setSourceAvatar(String sourceAvatar) {
        this.sourceAvatar = sourceAvatar;
    }

    public int getRefType() {
        return refType;
    }

    public void setRefType(int refType) {
        this.refType = refType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isRefIsDeleted() {
        return refIsDeleted;
    }

    public void setRefIsDeleted(boolean refIsDeleted) {
        this.refIsDeleted = refIsDeleted;
    }
}
