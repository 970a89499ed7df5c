/*
 * Declares the gift-box operations that BoxModel implements: prizes and draw records, key balance
 * and purchase, opening boxes, rules, box status and the crit event. Prize methods return the full
 * ServiceResult, while the rest emit the unwrapped payload.
 */
package com.priderex.xchat_android_core.room.box;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;

import io.reactivex.Single;

import java.util.List;

public interface IBoxModel extends IModel {

    /**
     * 获取奖品
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType);


    /**
     * page and pageSize are passed to the server unchanged, and uid selects whose records are
     * listed.
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid, int boxType);

    /**
     * 获取key信息
     */
    Single<KeyInfo> getKeyInfo(int boxType);
    /**
     * 购买key
     */
    Single<KeyInfo> buyKey(int keyNum);
    /**
     * 开箱
     */
    Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType);

    /**
     * Emits the rule image configuration for the given box type.
     */
    Single<ConfigImgUrl> getRule(int boxType);

    /**
     * Emits one status entry per box type the server reports.
     */
    Single<List<BoxDiamondActInfo>> getBoxStatusList();


    /**
     * Status of a single box type, with the same shape as the list entries.
     */
    Single<BoxDiamondActInfo> getBoxStatus(int boxType);

    Single<BoxCritActInfo> getBoxCritActInfo();

    /**
     * Emits the raw response body without success checking.
     */
    Single<Object> testBoxPushMsg(String roomUid, String msgType);

}
