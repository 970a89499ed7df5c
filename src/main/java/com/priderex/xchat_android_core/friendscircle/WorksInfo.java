/*
 * Bean for one voice work. It implements both Serializable and the Android Parcelable interface,
 * so it can travel in intents and bundles either way. The Parcel constructor and writeToParcel
 * move all 23 fields, playing included, in the same fixed order, and each boolean travels as a
 * byte. toString lists every field. There is no equals, so two copies of the same work compare by
 * identity.
 */
package com.priderex.xchat_android_core.friendscircle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 声音作品 (works/get, works/refresh, works/follows)。
 * like: 我已点赞; follow: 我已关注作者; userInRoomUid: 作者此刻所在房间 (0 不在房间);
 * playing: 列表里正在播放 (不来自服务端)。
 */
public class WorksInfo implements Parcelable, Serializable {
    private String id;
    /**
     * uid is the author's id. id, by contrast, is the work's own key and is a String.
     */
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String url;
    private String cover;
    private int duration;
    private String content;
    private String topic;
    private String address;
    private int likeCount;
    private int commentCount;
    private int shareCount;
    private int playCount;
    private long playTime;
    private boolean like;
    private boolean follow;
    private long userInRoomUid;
    private int status;
    /**
     * The field is named isPublic but its accessors are isPublic() and setPublic. Under the Java
     * bean convention the property is therefore seen as public, not isPublic.
     */
    private boolean isPublic;
    private long createTime;
    /**
     * playing is written into the Parcel too, so a copy passed between screens keeps the play
     * state it had when sent.
     */
    private boolean playing;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public long getUserInRoomUid() {
        return userInRoomUid;
    }

    public void setUserInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Leaves every field at null, 0 or false until the setters fill it in.
     */
    public WorksInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If a field is added to one
     * side only, or moved, every later read shifts and picks up the wrong bytes. For example, like
     * is read as one byte right after the long playTime.
     */
    protected WorksInfo(Parcel in) {
        this.id = in.readString();
        this.uid = in.readLong();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.url = in.readString();
        this.cover = in.readString();
        this.duration = in.readInt();
        this.content = in.readString();
        this.topic = in.readString();
        this.address = in.readString();
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.shareCount = in.readInt();
        this.playCount = in.readInt();
        this.playTime = in.readLong();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.like = in.readByte() != 0;
        this.follow = in.readByte() != 0;
        this.userInRoomUid = in.readLong();
        this.status = in.readInt();
        this.isPublic = in.readByte() != 0;
        this.createTime = in.readLong();
        this.playing = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in field declaration order: Strings, ints and longs as their own types, and each
        // boolean as one byte, 1 for true and 0 for false. flags is not used, so the output is the
        // same whatever the caller passes.
        dest.writeString(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        dest.writeInt(this.duration);
        dest.writeString(this.content);
        dest.writeString(this.topic);
        dest.writeString(this.address);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.playCount);
        dest.writeLong(this.playTime);
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeLong(this.userInRoomUid);
        dest.writeInt(this.status);
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
    }

    /**
     * The platform looks up CREATOR to rebuild a WorksInfo from a Parcel through the protected
     * constructor. newArray returns an array of nulls of the requested size.
     */
    public static final Creator<WorksInfo> CREATOR = new Creator<WorksInfo>() {
        @Override
        public WorksInfo createFromParcel(Parcel source) {
            return new WorksInfo(source);
        }

        @Override
        public WorksInfo[] newArray(int size) {
            return new WorksInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, including the local playing flag. String values are wrapped in
        // single quotes, so a null nick prints as 'null' inside quotes.
        return "WorksInfo{" +
                "id='" + id + '\'' +
                ", uid=" + uid +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", url='" + url + '\'' +
                ", cover='" + cover + '\'' +
                ", duration=" + duration +
                ", content='" + content + '\'' +
                ", topic='" + topic + '\'' +
                ", address='" + address + '\'' +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", shareCount=" + shareCount +
                ", playCount=" + playCount +
                ", playTime=" + playTime +
                ", like=" + like +
                ", follow=" + follow +
                ", userInRoomUid=" + userInRoomUid +
                ", status=" + status +
                ", isPublic=" + isPublic +
                ", createTime=" + createTime +
                ", playing=" + playing +
                '}';
    }
}
