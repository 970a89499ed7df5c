package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.auction.bean.AuctionInfo;

/**
 * <p> 房间竞拍信息 </P>
 *
 */
public class AuctionInfoResult extends ServiceResult<AuctionInfo> {
}
