package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.auction.bean.AuctionUser;

/**
 * <p> 竞拍用户信息 </P>
 *
 */
public class AuctionUserResult extends ServiceResult<AuctionUser> {
}
