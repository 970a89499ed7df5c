/*
 * Carries one headline item: a title, an image string, a room uid string, a publish time and an
 * attached gift notification object, each behind a plain getter and setter with no checks.
 */
package com.priderex.xchat_android_core.home.bean;

import android.support.annotation.Keep;

import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Keep marks the class so that code shrinking leaves it and its members in place.
 */
@Keep
public class TopLineVo {
    private AllServiceGiftProtocol.DataBean giftNotifyVo;
    private String img;
    /**
     * A boxed Long, so it stays null until set; unboxing a null getPublishTime() result into a
     * long throws NullPointerException.
     */
    private Long publishTime;
    private String roomUid;
    private String title;

    public AllServiceGiftProtocol.DataBean getGiftNotifyVo() {
        return this.giftNotifyVo;
    }

    public String getImg() {
        return this.img;
    }

    public Long getPublishTime() {
        return this.publishTime;
    }

    public String getRoomUid() {
        return this.roomUid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setGiftNotifyVo(AllServiceGiftProtocol.DataBean giftNotifyVo) {
        this.giftNotifyVo = giftNotifyVo;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
