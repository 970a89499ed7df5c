/*
 * Serializable snapshot of one room auction, with plain getters and setters. It names the
 * auctioned user, the product, the money rules and duration, the current top bidder, and the bid
 * list as AuctionUser entries.
 */
package com.priderex.xchat_android_core.room.auction.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房间竞拍: 被拍用户 (auctUid)、当前最高出价人 (curMaxUid) 与出价人列表 (rivals, 最高价在前)。
 */
public class AuctionInfo implements Serializable {
    /**
     * Id of this auction; each AuctionUser carries the same value to tie a bid to it.
     */
    private long auctId;
    private long roomId;
    /**
     * The user being auctioned, which differs from the bidders in rivals and from curMaxUid.
     */
    private long auctUid;
    private long prodId;
    private String prodName;
    private String prodDesc;
    /**
     * The current auction amount as an int, so there are no fractional units.
     */
    private int auctMoney;
    /**
     * Smallest allowed step above the current amount; no check against it is made here.
     */
    private int minRaiseMoney;
    /**
     * A plain int with no unit stated in this class.
     */
    private int servDura;
    /**
     * Uid of the leading bidder; a long default of 0 when no one has bid is not handled here.
     */
    private long curMaxUid;
    /**
     * May be null when the data has no list, so null-check it before iterating.
     */
    private List<AuctionUser> rivals;

    public long getAuctId() {
        return auctId;
    }

    public void setAuctId(long auctId) {
        this.auctId = auctId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getAuctUid() {
        return auctUid;
    }

    public void setAuctUid(long auctUid) {
        this.auctUid = auctUid;
    }

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public int getAuctMoney() {
        return auctMoney;
    }

    public void setAuctMoney(int auctMoney) {
        this.auctMoney = auctMoney;
    }

    public int getMinRaiseMoney() {
        return minRaiseMoney;
    }

    public void setMinRaiseMoney(int minRaiseMoney) {
        this.minRaiseMoney = minRaiseMoney;
    }

    public int getServDura() {
        return servDura;
    }

    public void setServDura(int servDura) {
        this.servDura = servDura;
    }

    public long getCurMaxUid() {
        return curMaxUid;
    }

    public void setCurMaxUid(long curMaxUid) {
        this.curMaxUid = curMaxUid;
    }

    public List<AuctionUser> getRivals() {
        return rivals;
    }

    public void setRivals(List<AuctionUser> rivals) {
        this.rivals = rivals;
    }
}
