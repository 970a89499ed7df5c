/*
 * Serializable record of one bid in a room auction, with plain getters and setters: which auction
 * and auctioned user it belongs to, who placed it, and the amount.
 */
package com.priderex.xchat_android_core.room.auction.bean;

import java.io.Serializable;

/**
 * 竞拍出价人: 出价用户和出价金币。
 */
public class AuctionUser implements Serializable {
    /**
     * Same value as AuctionInfo.auctId, which links this bid to its auction.
     */
    private long auctId;
    /**
     * The user being auctioned, not the bidder; the bidder is uid below.
     */
    private long auctUid;
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Amount of this bid as an int; the ordering of rivals is defined by AuctionInfo.
     */
    private int auctMoney;

    public long getAuctId() {
        return auctId;
    }

    public void setAuctId(long auctId) {
        this.auctId = auctId;
    }

    public long getAuctUid() {
        return auctUid;
    }

    public void setAuctUid(long auctUid) {
        this.auctUid = auctUid;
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

    public int getAuctMoney() {
        return auctMoney;
    }

    public void setAuctMoney(int auctMoney) {
        this.auctMoney = auctMoney;
    }
}
