/*
 * Data holder for one song in a KTV room: track details, who chose it, who uploaded it and who
 * last operated on it. Identity rests on musicId alone, because equals and hashCode both use only
 * that field. Two instances with different names or urls but the same musicId therefore count as
 * equal, and list or set lookups with a MusicInfo match on id.
 */
package com.priderex.xchat_android_core.room.ktv.bean;

/**
 * 音乐信息
 */
public class MusicInfo {
    /**
     * This is the only key for equality and hashing, so changing it on an object already stored in
     * a HashSet or HashMap leaves that object in the wrong bucket.
     */
    private int musicId;
    private String musicName;//歌曲名称
    private String singer;//歌手
    private String musicUrl;//音乐地址
    private String cover; //封面
    private long uid; //点歌人uid
    private String userNick;//点歌人nick
    /**
     * duration is a plain int with no unit fixed here, and durationFormat is a separate display
     * string; nothing in this class keeps the two in step.
     */
    private int duration; //音乐时长
    private String durationFormat;//音乐时长 （展示用）
    private String uploader;//上传人
    private String avatar;//上传人的头像
    /**
     * operationUid and operationNick are separate from uid and userNick, so the user who chose a
     * song and the user who last acted on it can differ.
     */
    private long operationUid;//操作人的uid
    private String operationNick;//操作人的nick

    public MusicInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass() rather than instanceof means an instance of a subclass never equals a
        // plain MusicInfo, even when the musicId is the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MusicInfo musicInfo = (MusicInfo) o;

        return musicId == musicInfo.musicId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getOperationNick() {
        return operationNick;
    }

    public long getOperationUid() {
        return operationUid;
    }

    public String getSinger() {
        return singer;
    }

    public long getUid() {
        return uid;
    }

    public String getUploader() {
        return uploader;
    }

    public String getUserNick() {
        return userNick;
    }

    @Override
    public int hashCode() {
        // Returning musicId directly keeps hashCode consistent with equals, since equal objects
        // share an id. For example, musicId 42 hashes to 42.
        return musicId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setOperationNick(String operationNick) {
        this.operationNick = operationNick;
    }

    public void setOperationUid(long operationUid) {
        this.operationUid = operationUid;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "musicId=" + musicId +
                ", musicName='" + musicName + '\'' +
                ", singer='" + singer + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", cover='" + cover + '\'' +
                ", uid=" + uid +
                ", userNick='" + userNick + '\'' +
                ", duration=" + duration +
                ", durationFormat='" + durationFormat + '\'' +
                ", uploader='" + uploader + '\'' +
                ", avatar='" + avatar + '\'' +
                ", operationUid=" + operationUid +
                ", operationNick='" + operationNick + '\'' +
                '}';
    }
}
