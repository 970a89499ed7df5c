/*
 * Declares the room auction operations: reading the current auction, starting an auction, raising
 * a bid, finishing it, and requesting the total and weekly lists for a room id.
 */
package com.priderex.xchat_android_core.room.auction;

import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;

public interface IAuctionCore {
    AuctionInfo getCurrentAuctionInfo();

    void auctionStart(long productId, long roomId, int price, int time, int bidIncreaseStep, String desc);

    /**
     * The uid is a String here, while the room and product ids are longs.
     */
    void auctionUp(long roomId, long prodId, String uid, int price, int bidIncreaseStep);

    void finishAuction(long prodId, String prodName);

    void requestTotalAuctionList(long roomId);

    void requestWeekAuctionList(long roomId);
}
