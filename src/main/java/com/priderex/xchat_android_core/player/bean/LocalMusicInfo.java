/*
 * Room entity and Serializable record for one song, whether scanned from the device or taken from
 * the music catalogue. Room persists every field except the @Ignore'd artistNames list, and
 * localUri serves as the primary key. Artist names have two forms: a JSON string column that Room
 * stores, and a list built from it on first read and cached in the ignored field. setArtistNames
 * writes both forms at once, while getArtistNames fills the list from the JSON only when the list
 * is still null.
 */
package com.priderex.xchat_android_core.player.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 歌曲: 手机里扫描到的本地音乐, 或曲库 (api/web/music/list) 里的歌 (下载后 localUri 是本地文件)。
 * 存在用户库的 LocalMusicInfo 表里, 以 localUri 为主键; isInPlayerList 表示在房间播放列表里。
 * artistNames 不存表, 由 artistNamesJson (歌手名的 json 数组) 得出。
 */
@Entity
public class LocalMusicInfo implements Serializable {
    /**
     * Plain column, not the key; rows are identified by localUri.
     */
    private long localId;
    /**
     * Numeric catalogue id; songId below holds an id as a string.
     */
    private long musicId;
    private String songId;
    private String songName;
    private String albumId;
    private String albumIndex;
    private String albumName;
    /**
     * JSON text stored as-is; unlike the names column, it has no list accessor here.
     */
    private String artistIdsJson;
    private String artistIndex;
    private String artistNamesJson;
    /**
     * Source URL for catalogue songs; localUri is what identifies the row.
     */
    private String remoteUri;
    /**
     * Rows sharing a localUri are the same row to Room, so each song file must have a distinct
     * path.
     */
    @PrimaryKey
    @NonNull
    private String localUri = "";
    private String quality;
    private String year;
    /**
     * Raw long with no unit conversion in this class.
     */
    private long duration;
    private boolean deleted;
    /**
     * Stored column, so membership in the player list survives restarts.
     */
    private boolean isInPlayerList;
    private long fileSize;
    private String lyricUrl;
    private String songAlbumCover;
    @Ignore
    private List<String> artistNames;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumIndex() {
        return albumIndex;
    }

    public void setAlbumIndex(String albumIndex) {
        this.albumIndex = albumIndex;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistIdsJson() {
        return artistIdsJson;
    }

    public void setArtistIdsJson(String artistIdsJson) {
        this.artistIdsJson = artistIdsJson;
    }

    public String getArtistIndex() {
        return artistIndex;
    }

    public void setArtistIndex(String artistIndex) {
        this.artistIndex = artistIndex;
    }

    public String getArtistNamesJson() {
        return artistNamesJson;
    }

    public void setArtistNamesJson(String artistNamesJson) {
        this.artistNamesJson = artistNamesJson;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    @NonNull
    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(@NonNull String localUri) {
        this.localUri = localUri;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isInPlayerList() {
        return isInPlayerList;
    }

    public void setInPlayerList(boolean isInPlayerList) {
        this.isInPlayerList = isInPlayerList;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getSongAlbumCover() {
        return songAlbumCover;
    }

    public void setSongAlbumCover(String songAlbumCover) {
        this.songAlbumCover = songAlbumCover;
    }

    /**
     * 歌手名; 没有单独设置时由 artistNamesJson 得出。
     */
    public List<String> getArtistNames() {
        // Parses only when no list is cached and the JSON text is non-empty; otherwise it returns
        // the cached list or null. For example, JSON ["A","B"] gives a two-element list, and later
        // calls reuse it.
        if (artistNames == null && artistNamesJson != null && !artistNamesJson.isEmpty()) {
            try {
                // The anonymous TypeToken subclass keeps the generic type List<String> at runtime,
                // which erasure would otherwise lose, so Gson builds a list of strings.
                artistNames = new Gson().fromJson(artistNamesJson, new TypeToken<List<String>>() {
                }.getType());
            } catch (RuntimeException e) {
                artistNames = null;
            }
        }
        return artistNames;
    }

    /**
     * Keeps the cached list and the stored JSON column in step, so the list survives a Room save
     * and reload.
     */
    public void setArtistNames(List<String> artistNames) {
        this.artistNames = artistNames;
        // A null list clears the stored column too, and later reads return null without parsing.
        this.artistNamesJson = artistNames == null ? null : new Gson().toJson(artistNames);
    }

    @Override
    public String toString() {
        // Prints every persisted column but not the artistNames cache; artist names show up
        // through artistNamesJson.
        return "LocalMusicInfo{" +
                "localId=" + localId +
                ", musicId=" + musicId +
                ", songId='" + songId + '\'' +
                ", songName='" + songName + '\'' +
                ", albumId='" + albumId + '\'' +
                ", albumIndex='" + albumIndex + '\'' +
                ", albumName='" + albumName + '\'' +
                ", artistIdsJson='" + artistIdsJson + '\'' +
                ", artistIndex='" + artistIndex + '\'' +
                ", artistNamesJson='" + artistNamesJson + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", localUri='" + localUri + '\'' +
                ", quality='" + quality + '\'' +
                ", year='" + year + '\'' +
                ", duration=" + duration +
                ", deleted=" + deleted +
                ", isInPlayerList=" + isInPlayerList +
                ", fileSize=" + fileSize +
                ", lyricUrl='" + lyricUrl + '\'' +
                ", songAlbumCover='" + songAlbumCover + '\'' +
                '}';
    }
}
