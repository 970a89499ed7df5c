/*
 * Serializable bean for one background track. It holds the fields received from the server (ids,
 * name, audio url, cover, duration, uploader) plus two local list flags. Equality and hash use
 * only url: two objects with different ids but the same url count as one track in sets, map keys
 * and list lookups. The playing and select flags never affect that comparison.
 */
package com.priderex.xchat_android_core.friendscircle;

import java.io.Serializable;

/**
 * 声音作品的背景音乐 (backgroundmusic/query): playing / select 是列表里试听、选中的状态。
 */
public class FCBgmInfo implements Serializable {
    private long id;
    /**
     * catalogId is a long, while CatalogInfo keeps its id as a String, so matching a track to its
     * category needs a conversion.
     */
    private long catalogId;
    private String name;
    private String url;
    private String cover;
    private int duration;
    private String uploader;
    private boolean playing;
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(long catalogId) {
        this.catalogId = catalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 同一个地址就是同一首背景音乐。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FCBgmInfo)) {
            return false;
        }
        FCBgmInfo other = (FCBgmInfo) o;
        // Two null urls compare equal, so every track without a url matches every other track
        // without one.
        return url == null ? other.url == null : url.equals(other.url);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null url hashes to 0, and equal urls give equal hashes.
        return url == null ? 0 : url.hashCode();
    }
}
