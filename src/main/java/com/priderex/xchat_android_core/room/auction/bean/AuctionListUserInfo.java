/*
 * Serializable record for one user's entry in an auction list, pairing the user's profile fields
 * with the product and price involved; it has no logic beyond getters and setters.
 */
package com.priderex.xchat_android_core.room.auction.bean;

import java.io.Serializable;

public class AuctionListUserInfo implements Serializable {
    private String avatar;

    private long createTime;

    private int gender;

    private String nick;

    /**
     * The price is an int, like the price arguments of IAuctionCore's auctionStart and auctionUp,
     * while the ids beside it are longs.
     */
    private int price;

    private long prodId;

    /**
     * The uid is a long here, but IAuctionCore.auctionUp takes the uid as a String, so callers
     * must convert between the two.
     */
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public int getPrice() {
        return price;
    }

    public long getProdId() {
        return prodId;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
