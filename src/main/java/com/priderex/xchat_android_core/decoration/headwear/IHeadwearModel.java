package com.priderex.xchat_android_core.decoration.headwear;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Headwear store and ownership calls. The Single<String> methods emit a single success message
 * or an error. The others return the raw ServiceResult for the caller to check.
 */
public interface IHeadwearModel extends IModel {

    /**
     * 获取商店头饰列表
     */
    Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize);

    /**
     * 获取头饰详情
     */
    Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId);

    /**
     * 获取我的头饰列表
     */
    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid);


    /**
     * 赠送头饰
     */
    Single<String> sendHeadWear(String headwearId, String targetUid);


    /**
     * 购买头饰
     */
    Single<String> buyHeadWear(long headwearId, String currencyType);

    /**
     * 使用头饰
     */
    Single<String> userMyHeadWear(String headwearId);

    /**
     * 获取我的头饰账单
     */
    Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid,String page, String pageSize);

}
