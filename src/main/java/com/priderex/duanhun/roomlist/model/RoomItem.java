/*
 * A plain holder for one room cell. valid is fixed by the constructor, and the other fields keep
 * their defaults (0, null, false) until a setter runs.
 */
package com.priderex.duanhun.roomlist.model;

/**
 * One room cell of RoomHorizontalListLinearLayout. An item made with valid false is a placeholder
 * that fills a row up to three cells.
 */
public class RoomItem {

    /**
     * Set only in the constructor; there is no setter, so a placeholder stays one.
     */
    private boolean valid;
    private long uid;
    private String cover;
    private String title;
    /**
     * Held as ready-made text rather than a count, so nothing here formats it.
     */
    private String onlineText;
    private boolean locked;
    private boolean ktv;
    private boolean halfHourTop;

    /**
     * new RoomItem(false) gives a placeholder with uid 0, null cover and title, and every flag
     * false.
     */
    public RoomItem(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOnlineText() {
        return onlineText;
    }

    public void setOnlineText(String onlineText) {
        this.onlineText = onlineText;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isKtv() {
        return ktv;
    }

    public void setKtv(boolean ktv) {
        this.ktv = ktv;
    }

    public boolean isHalfHourTop() {
        return halfHourTop;
    }

    public void setHalfHourTop(boolean halfHourTop) {
        this.halfHourTop = halfHourTop;
    }
}
