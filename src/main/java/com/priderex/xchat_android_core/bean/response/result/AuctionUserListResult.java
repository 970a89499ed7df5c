package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.auction.bean.AuctionUser;

import java.util.List;

/**
 * <p> 竞拍用户列表 </P>
 *
 */
public class AuctionUserListResult extends ServiceResult<List<AuctionUser>> {
}
