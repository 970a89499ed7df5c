/*
 * Binds ServiceResult to a list of AuctionListUserInfo so the parameterized response type is named
 * by a concrete class.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.auction.bean.AuctionListUserInfo;

import java.util.List;

public class AuctionListUserInfoResult extends ServiceResult<List<AuctionListUserInfo>> {
}
